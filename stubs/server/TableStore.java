// Stand-in for the app's data server (part of server.DataServer): the rows of one table.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The rows of one table, kept in memory, read from and written as the sync table XML.
 */
final class TableStore
{
  /** One row: its fields, its blob columns, its detail rows by detail field, and when it last changed. */
  static final class Row
  {
    final String pk;
    final Map<String, String> fields = new LinkedHashMap<String, String>();
    final Map<String, byte[]> blobs = new LinkedHashMap<String, byte[]>();
    final Map<String, Map<String, Row>> details = new LinkedHashMap<String, Map<String, Row>>();
    long changed;
    boolean deleted;

    Row(String pk)
    {
      this.pk = pk;
    }
  }

  private final String name;
  private final Map<String, Row> rows = new LinkedHashMap<String, Row>();
  private long lastKey = 0;

  TableStore(String name)
  {
    this.name = name;
  }

  /**
   * Adds the records of a seed table element, as changed at the given time.
   */
  void seed(Element table, long time)
  {
    for (Element rec : children(child(table, "records"), "record"))
    {
      seedRecord(rows, rec, time);
    }
  }

  private void seedRecord(Map<String, Row> set, Element rec, long time)
  {
    Row r = new Row(rec.getAttribute("pk"));
    track(r.pk);
    r.changed = time;
    for (Element f : children(child(rec, "fields"), "field"))
    {
      r.fields.put(f.getAttribute("name"), f.getAttribute("value"));
    }
    for (Element dr : children(rec, "detailrecords"))
    {
      Map<String, Row> detail = detailSet(r, dr.getAttribute("field"));
      for (Element d : children(dr, "detailrecord"))
      {
        seedRecord(detail, d, time);
      }
    }
    set.put(r.pk, r);
  }

  /**
   * Writes the live rows changed after since that match find, and the keys deleted after since,
   * as a table element. Blob columns go into blobsOut under the names the fields carry.
   */
  String select(long since, Map<String, String> find, Map<String, byte[]> blobsOut, long now)
  {
    StringBuilder out = new StringBuilder();
    StringBuilder deleted = new StringBuilder();
    for (Row r : rows.values())
    {
      if (r.deleted)
      {
        if (since > 0 && r.changed > since)
        {
          deleted.append(pkXml(r.pk));
        }
      }
      else if (r.changed > since && matches(r, find))
      {
        writeRow(r, "record", out, blobsOut, since);
      }
    }
    return tableXml(out, deleted, now);
  }

  /**
   * Stores the records of an uploaded table element: new records get a server key, deleted ones
   * are marked, others are changed. Blob fields name an entry of blobs. Returns the echo the client
   * applies: the stored records with their server key (origpk for new ones) and the deleted keys.
   */
  String receive(Element table, Map<String, byte[]> blobs, long now)
  {
    StringBuilder echo = new StringBuilder();
    StringBuilder deleted = new StringBuilder();
    for (Element rec : children(child(table, "records"), "record"))
    {
      receiveRecord(rows, rec, "record", blobs, now, echo, deleted);
    }
    return tableXml(echo, deleted, now);
  }

  private Row receiveRecord(Map<String, Row> set, Element rec, String tag, Map<String, byte[]> blobs, long now,
      StringBuilder echo, StringBuilder deleted)
  {
    String pk = rec.getAttribute("pk");
    if ("true".equals(rec.getAttribute("deleted")))
    {
      Row r = set.get(pk);
      if (r != null)
      {
        r.deleted = true;
        r.changed = now;
      }
      deleted.append(pkXml(pk));
      return r;
    }
    String origPk = null;
    Row r = set.get(pk);
    if ("true".equals(rec.getAttribute("newrecord")))
    {
      origPk = pk;
      r = new Row(nextKey());
      set.put(r.pk, r);
    }
    else if (r == null)
    {
      track(pk);
      r = new Row(pk);
      set.put(pk, r);
    }
    r.deleted = false;
    r.changed = now;
    for (Element f : children(child(rec, "fields"), "field"))
    {
      String field = f.getAttribute("name");
      String value = f.getAttribute("value");
      if (blobs.containsKey(value))
      {
        r.blobs.put(field, blobs.get(value));
        r.fields.remove(field);
      }
      else
      {
        r.fields.put(field, value);
        r.blobs.remove(field);
      }
    }
    echo.append('<').append(tag).append(" pk=\"").append(esc(r.pk)).append('"');
    if (origPk != null)
    {
      echo.append(" origpk=\"").append(esc(origPk)).append('"');
    }
    echo.append('>');
    appendFields(r, echo, null);
    for (Element dr : children(rec, "detailrecords"))
    {
      String field = dr.getAttribute("field");
      Map<String, Row> detail = detailSet(r, field);
      StringBuilder detailEcho = new StringBuilder();
      StringBuilder detailDeleted = new StringBuilder();
      for (Element d : children(dr, "detailrecord"))
      {
        receiveRecord(detail, d, "detailrecord", blobs, now, detailEcho, detailDeleted);
      }
      for (Element k : children(child(dr, "deleted"), "pk"))
      {
        Row gone = detail.get(k.getAttribute("value"));
        if (gone != null)
        {
          gone.deleted = true;
          gone.changed = now;
        }
        detailDeleted.append(pkXml(k.getAttribute("value")));
      }
      appendDetail(echo, field, detailEcho, detailDeleted);
    }
    echo.append("</").append(tag).append('>');
    return r;
  }

  private void writeRow(Row r, String tag, StringBuilder out, Map<String, byte[]> blobsOut, long since)
  {
    out.append('<').append(tag).append(" pk=\"").append(esc(r.pk)).append("\">");
    appendFields(r, out, blobsOut);
    for (Map.Entry<String, Map<String, Row>> e : r.details.entrySet())
    {
      StringBuilder detail = new StringBuilder();
      StringBuilder deleted = new StringBuilder();
      for (Row d : e.getValue().values())
      {
        if (!d.deleted)
        {
          writeRow(d, "detailrecord", detail, blobsOut, since);
        }
        else if (since > 0 && d.changed > since)
        {
          deleted.append(pkXml(d.pk));
        }
      }
      if (detail.length() > 0 || deleted.length() > 0)
      {
        appendDetail(out, e.getKey(), detail, deleted);
      }
    }
    out.append("</").append(tag).append('>');
  }

  /**
   * Writes the fields; blob columns only when blobsOut takes them, named "<n>-<field>" as the
   * client names its own.
   */
  private static void appendFields(Row r, StringBuilder out, Map<String, byte[]> blobsOut)
  {
    out.append("<fields>");
    for (Map.Entry<String, String> f : r.fields.entrySet())
    {
      out.append("<field name=\"").append(esc(f.getKey())).append("\" value=\"").append(esc(f.getValue())).append("\"/>");
    }
    if (blobsOut != null)
    {
      for (Map.Entry<String, byte[]> b : r.blobs.entrySet())
      {
        String id = (blobsOut.size() + 1) + "-" + b.getKey();
        blobsOut.put(id, b.getValue());
        out.append("<field name=\"").append(esc(b.getKey())).append("\" value=\"").append(esc(id)).append("\"/>");
      }
    }
    out.append("</fields>");
  }

  private static void appendDetail(StringBuilder out, String field, StringBuilder records, StringBuilder deleted)
  {
    out.append("<detailrecords field=\"").append(esc(field)).append("\">").append(records);
    if (deleted.length() > 0)
    {
      out.append("<deleted>").append(deleted).append("</deleted>");
    }
    out.append("</detailrecords>");
  }

  private String tableXml(StringBuilder records, StringBuilder deleted, long now)
  {
    StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    xml.append("<table name=\"").append(esc(name)).append("\" timestamp=\"").append(now).append("\">");
    xml.append("<records>").append(records).append("</records>");
    if (deleted.length() > 0)
    {
      xml.append("<deleted>").append(deleted).append("</deleted>");
    }
    return xml.append("</table>").toString();
  }

  /**
   * A row matches when every non-empty find value whose field the row holds is equal, ignoring case.
   */
  private static boolean matches(Row r, Map<String, String> find)
  {
    for (Map.Entry<String, String> f : find.entrySet())
    {
      String have = r.fields.get(f.getKey());
      if (f.getValue().length() > 0 && have != null && !have.equalsIgnoreCase(f.getValue()))
      {
        return false;
      }
    }
    return true;
  }

  private static Map<String, Row> detailSet(Row r, String field)
  {
    Map<String, Row> set = r.details.get(field);
    if (set == null)
    {
      set = new LinkedHashMap<String, Row>();
      r.details.put(field, set);
    }
    return set;
  }

  /** Server keys are numbers, one counter a table, past every numeric key already held. */
  private String nextKey()
  {
    return Long.toString(++lastKey);
  }

  private void track(String pk)
  {
    try
    {
      lastKey = Math.max(lastKey, Long.parseLong(pk));
    }
    catch (NumberFormatException e)
    {
      // keys that are not numbers do not move the counter
    }
  }

  private static String pkXml(String pk)
  {
    return "<pk value=\"" + esc(pk) + "\"/>";
  }

  static String esc(String s)
  {
    StringBuilder b = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
        case '&': b.append("&amp;"); break;
        case '<': b.append("&lt;"); break;
        case '>': b.append("&gt;"); break;
        case '"': b.append("&quot;"); break;
        default: b.append(c);
      }
    }
    return b.toString();
  }

  /** The first child element with this tag, or null. */
  static Element child(Element parent, String tag)
  {
    List<Element> list = children(parent, tag);
    return list.isEmpty() ? null : list.get(0);
  }

  /** The child elements with this tag; none when parent is null. */
  static List<Element> children(Element parent, String tag)
  {
    List<Element> list = new ArrayList<Element>();
    if (parent != null)
    {
      for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
      {
        if (n instanceof Element && ((Element) n).getTagName().equals(tag))
        {
          list.add((Element) n);
        }
      }
    }
    return list;
  }
}
