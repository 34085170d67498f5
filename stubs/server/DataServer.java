// Stand-in for the app's data server, which can't be had: a small HTTP server on the JDK's com.sun.net.httpserver.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.Adler32;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Serves one app definition and the rows of its tables to the client, on localhost.
 *
 * <p>The folder it is started with holds:
 * <ul>
 * <li>{@code project.xml}: the app definition, sent by {@code /ProjectXml}.</li>
 * <li>{@code devices.txt} (optional): one device PIN a line. When the file exists, a request from
 * another PIN gets {@code *unauthorized unknownpin}.</li>
 * <li>{@code users.txt} (optional): one {@code user password} a line. When the file exists, a
 * request whose USER is not listed, or whose PASS is not the listed one, gets
 * {@code *unauthorized unknownuser}.</li>
 * <li>{@code httpusers.txt} (optional): one {@code user password} a line. When the file exists, a
 * request without the HTTP Basic credentials of a listed user gets HTTP status 401.</li>
 * <li>{@code version.txt} (optional): the version the server announces (header {@code mds_ver}) in
 * place of {@code 1.0 debug version}; a client of another version is offered the update.</li>
 * <li>{@code scriptdebug.txt} (optional, any content): when the file exists, the {@code /ProjectXml}
 * reply carries {@code scriptdebug: true}, and the client runs its Lua scripts under the remote
 * debugger on port 9088 of the server's host.</li>
 * <li>{@code data/<TableName>.xml} (optional): the seed rows of a table, in the sync table XML the
 * client reads itself; the file name names the table, the pk attribute is the row's key, blob
 * columns are not seeded:
 * <pre>
 * &lt;table name="Orders"&gt;&lt;records&gt;
 *   &lt;record pk="1"&gt;&lt;fields&gt;&lt;field name="Orders.Item" value="Pen"/&gt;&lt;/fields&gt;
 *     &lt;detailrecords field="Lines"&gt;&lt;detailrecord pk="2"&gt;&lt;fields&gt;...&lt;/fields&gt;&lt;/detailrecord&gt;&lt;/detailrecords&gt;
 *   &lt;/record&gt;
 * &lt;/records&gt;&lt;/table&gt;
 * </pre></li>
 * </ul>
 * Lines of the txt files that are empty or start with # are skipped. Seed rows count as changed at
 * the server's start. The rows then live in memory; uploads change them, the files are never
 * written. Tables without a seed file start empty.
 *
 * <p>Requests (any path prefix): {@code /ProjectXml}; {@code /DataSender} gives the rows changed
 * after TIMESTAMP that match the FIND record (each non-empty find field the row holds must be
 * equal, ignoring case) and the keys deleted after it; {@code /DataReceiver} takes chunked uploads,
 * gives new records the table's next numeric key and echoes the stored records (origpk for new
 * ones); {@code /NotifyData?DEVICES=<pin>&C2DMREG=<id>} keeps the device's push registration and
 * answers {@code ok}; {@code /DataNotifier} and {@code /Admin?req=sendlog} print what they are sent.
 *
 * <p>Start alone: {@code java -cp <classes> server.DataServer <folder> <port>} (port 0 takes a free
 * one). The client's ServerURL is then {@code http://127.1:<port>}: the client rewrites
 * "localhost" and "127.0.0.1" in it to the emulator's host address.
 */
public final class DataServer
{
  /** Carries "debug version", so the client offers no update for it; version.txt replaces it. */
  private static final String MDS_VERSION = "1.0 debug version";

  private final Map<String, TableStore> tables = new HashMap<String, TableStore>();
  private final Map<String, byte[][]> uploads = new HashMap<String, byte[][]>();
  private final Map<String, String> pushRegistrations = new HashMap<String, String>();
  private File folder;
  private HttpServer http;

  public static void main(String[] args) throws IOException
  {
    if (args.length != 2)
    {
      System.err.println("usage: java server.DataServer <app definition folder> <port>");
      System.exit(2);
    }
    DataServer server = new DataServer();
    server.start(new File(args[0]), Integer.parseInt(args[1]));
    System.out.println("Data server stand-in on 127.0.0.1:" + server.getPort() + " serving " + args[0]
        + "; client ServerURL http://127.1:" + server.getPort());
  }

  /**
   * Loads the seed rows of folder/data and listens on localhost:port (0 for a free port).
   */
  public synchronized void start(File folder, int port) throws IOException
  {
    this.folder = folder;
    long now = System.currentTimeMillis();
    File[] seeds = new File(folder, "data").listFiles();
    if (seeds != null)
    {
      for (File f : seeds)
      {
        if (f.getName().endsWith(".xml"))
        {
          String name = f.getName().substring(0, f.getName().length() - 4);
          table(name).seed(parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)), now);
        }
      }
    }
    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    http.createContext("/", this::handle);
    http.start();
  }

  public synchronized void stop()
  {
    if (http != null)
    {
      http.stop(0);
      http = null;
    }
  }

  public synchronized int getPort()
  {
    return http.getAddress().getPort();
  }

  private void handle(HttpExchange ex) throws IOException
  {
    try
    {
      byte[] body = ex.getRequestBody().readAllBytes();
      synchronized (this)
      {
        respond(ex, ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()), body);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      reply(ex, 500, "text/plain", e.toString());
    }
    finally
    {
      ex.close();
    }
  }

  private void respond(HttpExchange ex, String path, Map<String, String> q, byte[] body) throws IOException
  {
    if (!httpAuthorized(ex))
    {
      ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"data server\"");
      reply(ex, 401, "text/plain", "unauthorized");
      return;
    }
    if (path.endsWith("/Admin"))
    {
      if ("sendlog".equals(q.get("req")))
      {
        System.out.println("log " + q.get("PIN") + " " + new Date(Long.parseLong(q.get("DATE"))) + ": " + q.get("MSG"));
        reply(ex, 200, "text/plain", "ok");
      }
      else
      {
        reply(ex, 404, "text/plain", "unknown request");
      }
      return;
    }
    if (path.endsWith("/NotifyData"))
    {
      // A device's push registration (DEVICES is its PIN), kept for the push service, which is not
      // rebuilt; a PIN that devices.txt does not list is refused like any other request of it.
      Map<String, String> devices = listFile("devices.txt");
      String pin = q.get("DEVICES");
      String registration = q.get("C2DMREG");
      if (pin == null || pin.length() == 0 || registration == null || registration.length() == 0)
      {
        reply(ex, 200, "text/plain", "no DEVICES or no C2DMREG");
      }
      else if (devices != null && !devices.containsKey(pin))
      {
        reply(ex, 200, "text/plain", "*unauthorized unknownpin");
      }
      else
      {
        pushRegistrations.put(pin, registration);
        System.out.println("push registration of " + pin + ": " + registration);
        reply(ex, 200, "text/plain", "ok");
      }
      return;
    }
    String denied = checkAccess(q);
    if (denied != null)
    {
      reply(ex, 200, "text/plain", denied);
    }
    else if (path.endsWith("/ProjectXml"))
    {
      File project = new File(folder, "project.xml");
      String xml = new String(Files.readAllBytes(project.toPath()), StandardCharsets.UTF_8);
      // The definition's version, which the client compares with the one it loaded; the file time where it has none
      // or can't be read. A definition that doesn't parse goes as it is, and the client reports it.
      String projver = "";
      try
      {
        projver = parse(xml).getAttribute("version");
      }
      catch (IOException notParsed)
      {
      }
      ex.getResponseHeaders().set("projver", projver.length() > 0 ? projver : Long.toString(project.lastModified()));
      ex.getResponseHeaders().set("mds_ver", version());
      if (new File(folder, "scriptdebug.txt").exists())
      {
        ex.getResponseHeaders().set("scriptdebug", "true");
      }
      reply(ex, 200, "text/xml; charset=UTF-8", xml);
    }
    else if (path.endsWith("/DataSender"))
    {
      long since = q.containsKey("TIMESTAMP") ? Long.parseLong(q.get("TIMESTAMP")) : 0;
      Map<String, byte[]> blobs = new LinkedHashMap<String, byte[]>();
      String xml = table(q.get("TABLENAME")).select(since, findValues(q.get("FIND")), blobs,
          System.currentTimeMillis());
      sendData(ex, xml, blobs);
    }
    else if (path.endsWith("/DataReceiver"))
    {
      byte[] archive = assemble(ex, path, q, body);
      if (archive != null)
      {
        Map<String, byte[]> blobs = new HashMap<String, byte[]>();
        String xml = readArchive(archive, blobs);
        sendData(ex, table(q.get("TABLENAME")).receive(parse(xml), blobs, System.currentTimeMillis()), null);
      }
    }
    else if (path.endsWith("/DataNotifier"))
    {
      byte[] archive = assemble(ex, path, q, body);
      if (archive != null)
      {
        String xml = readArchive(archive, new HashMap<String, byte[]>());
        Element pks = parse(xml);
        System.out.println("notified " + q.get("TABLENAME") + " by " + q.get("PIN") + ": "
            + TableStore.children(TableStore.child(pks, "received"), "pk").size() + " received, "
            + TableStore.children(TableStore.child(pks, "deleted"), "pk").size() + " deleted");
        sendData(ex, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><table name=\""
            + TableStore.esc(q.get("TABLENAME")) + "\"/>", null);
      }
    }
    else
    {
      reply(ex, 404, "text/plain", "not found " + path);
    }
  }

  /** True when there is no httpusers.txt, or the request's HTTP Basic credentials are a line of it. */
  private boolean httpAuthorized(HttpExchange ex) throws IOException
  {
    Map<String, String> users = listFile("httpusers.txt");
    String auth = ex.getRequestHeaders().getFirst("Authorization");
    if (users == null)
    {
      return true;
    }
    if (auth == null || !auth.startsWith("Basic "))
    {
      return false;
    }
    String[] pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
    return pair.length == 2 && pair[1].equals(users.get(pair[0]));
  }

  /**
   * Returns the *unauthorized reply for a device or user the server does not know, else null.
   */
  private String checkAccess(Map<String, String> q) throws IOException
  {
    Map<String, String> devices = listFile("devices.txt");
    if (devices != null && !devices.containsKey(q.get("PIN")))
    {
      return "*unauthorized unknownpin";
    }
    Map<String, String> users = listFile("users.txt");
    String user = q.get("USER");
    if (users != null && user != null && user.length() > 0)
    {
      String password = users.get(user);
      if (password == null || (password.length() > 0 && !password.equals(q.get("PASS"))))
      {
        return "*unauthorized unknownuser";
      }
    }
    return null;
  }

  /** The version announced: the text of version.txt, else MDS_VERSION. */
  private String version() throws IOException
  {
    File f = new File(folder, "version.txt");
    return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim() : MDS_VERSION;
  }

  /** The lines of an optional list file as first word to the rest; null when there is no file. */
  private Map<String, String> listFile(String name) throws IOException
  {
    File f = new File(folder, name);
    if (!f.exists())
    {
      return null;
    }
    Map<String, String> list = new HashMap<String, String>();
    for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8))
    {
      line = line.trim();
      if (line.length() > 0 && !line.startsWith("#"))
      {
        String[] parts = line.split("\\s+", 2);
        list.put(parts[0], parts.length > 1 ? parts[1] : "");
      }
    }
    return list;
  }

  /**
   * Takes one chunk frame (int total, int number from 1, int length, bytes). Answers
   * "chunk accepted" and returns null until the last one, then returns the whole body.
   */
  private byte[] assemble(HttpExchange ex, String path, Map<String, String> q, byte[] body) throws IOException
  {
    if (!"TRUE".equals(q.get("CHUNKED")))
    {
      return body;
    }
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
    int total = in.readInt();
    int number = in.readInt();
    byte[] chunk = new byte[in.readInt()];
    in.readFully(chunk);
    String key = path + "|" + q.get("PIN") + "|" + q.get("TABLENAME") + "|" + q.get("SESS");
    if (number == 1)
    {
      uploads.put(key, new byte[total][]);
    }
    byte[][] parts = uploads.get(key);
    if (parts == null || parts.length != total || number < 1 || number > total)
    {
      reply(ex, 200, "text/plain", "chunk " + number + " of " + total + " out of order");
      return null;
    }
    parts[number - 1] = chunk;
    if (number < total)
    {
      reply(ex, 200, "text/plain", "chunk accepted");
      return null;
    }
    uploads.remove(key);
    ByteArrayOutputStream whole = new ByteArrayOutputStream();
    for (byte[] part : parts)
    {
      if (part == null)
      {
        reply(ex, 200, "text/plain", "chunks missing");
        return null;
      }
      whole.write(part);
    }
    return whole.toByteArray();
  }

  /**
   * Reads an archive: int count, then per record int type, UTF id, int length, bytes and the
   * decimal Adler-32 of the bytes as UTF. Type 1 is the gzipped XML, which is returned; type 2 a
   * blob, put into blobs by id.
   */
  private static String readArchive(byte[] archive, Map<String, byte[]> blobs) throws IOException
  {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(archive));
    String xml = null;
    for (int count = in.readInt(); count > 0; count--)
    {
      int type = in.readInt();
      String id = in.readUTF();
      byte[] data = new byte[in.readInt()];
      in.readFully(data);
      Adler32 check = new Adler32();
      check.update(data);
      if (check.getValue() != Long.parseLong(in.readUTF()))
      {
        throw new IOException("CRC error in blob " + id);
      }
      if (type == 1)
      {
        InputStream zip = new GZIPInputStream(new ByteArrayInputStream(data));
        xml = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
      }
      else if (type == 2)
      {
        blobs.put(id, data);
      }
    }
    return xml;
  }

  /**
   * Sends table XML as text/xml, or, when blobs go with it, as an archive (image/).
   */
  private void sendData(HttpExchange ex, String xml, Map<String, byte[]> blobs) throws IOException
  {
    ex.getResponseHeaders().set("mds_ver", version());
    if (blobs == null || blobs.isEmpty())
    {
      reply(ex, 200, "text/xml; charset=UTF-8", xml);
      return;
    }
    ByteArrayOutputStream zipped = new ByteArrayOutputStream();
    GZIPOutputStream gzip = new GZIPOutputStream(zipped);
    gzip.write(xml.getBytes(StandardCharsets.UTF_8));
    gzip.finish();
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    out.writeInt(blobs.size() + 1);
    writeRecord(out, 1, "zip", zipped.toByteArray());
    for (Map.Entry<String, byte[]> b : blobs.entrySet())
    {
      writeRecord(out, 2, b.getKey(), b.getValue());
    }
    out.flush();
    reply(ex, 200, "image/archive", bytes.toByteArray());
  }

  private static void writeRecord(DataOutputStream out, int type, String id, byte[] data) throws IOException
  {
    out.writeInt(type);
    out.writeUTF(id);
    out.writeInt(data.length);
    out.write(data);
    Adler32 check = new Adler32();
    check.update(data);
    out.writeUTF(Long.toString(check.getValue()));
  }

  private static void reply(HttpExchange ex, int status, String type, String text) throws IOException
  {
    reply(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
  }

  private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException
  {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(status, body.length);
    OutputStream out = ex.getResponseBody();
    out.write(body);
    out.close();
  }

  private TableStore table(String name)
  {
    TableStore t = tables.get(name);
    if (t == null)
    {
      t = new TableStore(name);
      tables.put(name, t);
    }
    return t;
  }

  /** The field values of the find record, by field name; none without FIND. */
  private static Map<String, String> findValues(String find) throws IOException
  {
    Map<String, String> values = new LinkedHashMap<String, String>();
    if (find != null && find.length() > 0)
    {
      Element record = TableStore.child(TableStore.child(parse(find), "records"), "record");
      for (Element f : TableStore.children(TableStore.child(record, "fields"), "field"))
      {
        values.put(f.getAttribute("name"), f.getAttribute("value"));
      }
    }
    return values;
  }

  private static Element parse(String xml) throws IOException
  {
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setExpandEntityReferences(false);
      return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
    }
    catch (ParserConfigurationException | SAXException e)
    {
      throw new IOException("bad XML: " + e.getMessage(), e);
    }
  }

  private static Map<String, String> query(String raw)
  {
    Map<String, String> q = new HashMap<String, String>();
    if (raw != null)
    {
      for (String pair : raw.split("&"))
      {
        int eq = pair.indexOf('=');
        String name = eq < 0 ? pair : pair.substring(0, eq);
        String value = eq < 0 ? "" : pair.substring(eq + 1);
        try
        {
          value = URLDecoder.decode(value, StandardCharsets.UTF_8);
        }
        catch (IllegalArgumentException e)
        {
          // a stray % stays as it came
        }
        if (!q.containsKey(name))
        {
          q.put(name, value);
        }
      }
    }
    return q;
  }
}
