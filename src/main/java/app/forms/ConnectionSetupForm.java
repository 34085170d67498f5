/*
 * Form for entering the server URL and an optional HTTP user and password, with a PIN field that
 * is editable or fixed. It is prefilled from a LicenseInfo record. The auth check box adds or
 * removes the user/password panel, and the OK and Cancel buttons are sized to a quarter of
 * screenWidth. Every button and check-box event arrives at a(evt). OK normalizes the URL, stores a
 * new LicenseInfo through MapApp.project when something changed, and runs MapApp.runStorageOp(6,
 * settings); Cancel only records mapMode. The caller reads getMapMode afterwards to learn which
 * button ended the form.
 */
package app.forms;

import app.MapApp;
import app.actions.MenuFactory;
import app.combo.BaseScreen;
import app.field.SingleLineTextField;
import app.log.LicenseInfo;
import app.support.DeviceHelper;
import app.ui.BorderStyles;
import app.ui.ColorNames;

import com.garratra.R;
import com.garratra.SeregonMapActivity;
import com.sun.lwuit.a_2;
import com.sun.lwuit.c_2;
import com.sun.lwuit.f_2;
import com.sun.lwuit.h_2;
import com.sun.lwuit.l;
import com.sun.lwuit.s;
import com.sun.lwuit.e.b_2;

public final class ConnectionSetupForm extends BaseScreen implements com.sun.lwuit.b.a_2
{
	private h_2 mainPanel;
	private SingleLineTextField urlField;
	private SingleLineTextField userField;
	private SingleLineTextField passwordField;
	private SingleLineTextField pinField;
	private c_2 authCheckBox;
	private h_2 authPanel;
	private h_2 serverPanel;
	private a_2 okButton;
	private a_2 mapButton;
	private LicenseInfo settings;
	private s titleLabel;
	private h_2 buttonPanel;
	private boolean mapMode;
	
	ConnectionSetupForm(LicenseInfo server)
	{
		o(false);
		a(new b_2(2));
		// settings keeps the argument as given, which may be null. srv is an empty LicenseInfo in
		// that case and is used only to fill the fields.
		this.settings = server;
		int screenWidth = l.b().o();
		LicenseInfo srv;
		if (server == null)
		{
			srv = new LicenseInfo();
		}
		else
		{
			srv = server;
		}
		
		String txt;
		
		titleLabel = new s(SeregonMapActivity.e_3.getString(R.string.ConnectionSetup));
		titleLabel.d(4);
		titleLabel.u_().b(0, 0, 0, 0);
		titleLabel.u_().a(BorderStyles.raisedBorder);
		titleLabel.u_().a(
			ColorNames.colorValue("lightgray"));
			
		//
		// Add to the title and everything else
		mainPanel = new h_2(new b_2(2));
		mainPanel.n(true);
		f(titleLabel);
		
		//
		// Enter server and credentials panel
		//
		serverPanel = new h_2();
		serverPanel.a(new b_2(2));
		
		h_2 text;
		//pin
		text = new h_2();
		text.a(new com.sun.lwuit.e.a_2());
		//
		// Authentication portion
		//
		h_2 user = new h_2();
		user.a(new com.sun.lwuit.e.a_2());
		//
		// Password
		//
		h_2 pwd = new h_2();
		pwd.a(new com.sun.lwuit.e.a_2());
		
		String pinTxt = srv.getDeviceId();
		String pinLabel;
		// With stored settings, the PIN is editable and a null or empty id gets a fixed default.
		// Otherwise a null id shows as "<unknown>" and the field gets c(false) and a(false).
		if (MapApp.hasSettings())
		{
			if (pinTxt == null || pinTxt.equals(""))
			{
				pinTxt = "2100000A";
			}
			pinField = new SingleLineTextField(pinTxt);
			pinField.ai().a(
				com.sun.lwuit.g.a_2.a(1));
			pinField.ah().a(
				com.sun.lwuit.g.a_2.a(1));
			pinLabel = "Sim PIN:";
		}
		else
		{
			if (pinTxt == null)
			{
				pinTxt = "<unknown>";
			}
			pinField = new SingleLineTextField(pinTxt);
			pinField.c(false);
			pinField.a(false);
			pinField.u_().a((com.sun.lwuit.g.a_2) null);
			pinLabel = "PIN:";
		}
		BorderStyles.applyStyle(pinField);
		text.a((Object) "West", (f_2) new s(pinLabel));
		text.a((Object) "Center", (f_2) pinField);
		
		//
		//PIN
		serverPanel.f(text);
		
		serverPanel.f(new s(SeregonMapActivity.e_3.getString(R.string.ServerURL) 
			+ "http://"));
			
		urlField = new SingleLineTextField("");
		BorderStyles.applyStyle(urlField);
		serverPanel.f(urlField);
		
		authCheckBox = new c_2(SeregonMapActivity.e_3.getString(R.string.HttpAuthentication),(byte)0);
		authCheckBox.aL();
		authCheckBox.a(this);
		BorderStyles.applyStyle(authCheckBox);
		serverPanel.f(authCheckBox);
		
		authPanel = new h_2();
		authPanel.a(new b_2(2));
		
		userField = new SingleLineTextField("");
		BorderStyles.applyStyle(userField);
		s HTTPUser = new s(SeregonMapActivity.e_3.getString(R.string.HttpUser));
		user.a((Object) "West", (f_2) HTTPUser);
		user.a((Object) "Center", (f_2) userField);
		
		passwordField = new SingleLineTextField("");
		passwordField.d(65536);
		BorderStyles.applyStyle(passwordField);
		txt = SeregonMapActivity.e_3.getString(R.string.Password);
		s pwdLabel = new s(txt);
		
		// labelWidth is computed from the password caption plus one extra "X" and applied to both
		// the user and password labels so their fields line up.
		int labelWidth = pwdLabel.u_().k().a(txt + "X");
		pwd.a((Object) "West", (f_2) pwdLabel);
		pwd.a((Object) "Center", (f_2) passwordField);
			
		HTTPUser.g(labelWidth);
		pwdLabel.g(labelWidth);
		
		authPanel.f(user);
		authPanel.f(pwd);
		// The authentication panel starts visible, with the check box set, only when the stored
		// HTTP user is non-empty.
		if (!srv.getKey().equals(""))
		{
			serverPanel.f(authPanel);
			authCheckBox.a(true);
		}
		
		mainPanel.f(serverPanel);
		okButton = new a_2(MenuFactory.getOk());
		BorderStyles.applyStyle(okButton);
		okButton.d(4);
		okButton.g(screenWidth / 4);
		mapButton = new a_2(MenuFactory.getCancel());
		BorderStyles.applyStyle(mapButton);
		mapButton.d(4);
		mapButton.g(screenWidth / 4);
		okButton.a(this);
		mapButton.a(this);
		
		buttonPanel = new h_2();
		
		buttonPanel.f(okButton);
		buttonPanel.f(mapButton);
		
		mainPanel.f(buttonPanel);
		
		//
		// Fill the fields
		//
		if (srv != null)
		{
			String addr = srv.getServer();
			if ( addr == null )
			{
				addr = "http://www.domain.com/MapDataServer";
			}
			
			if (addr.toLowerCase().startsWith("http://"))
			{
				urlField.e(addr.substring(7));
			}
			else
			{
				urlField.e(addr);
			}
			
			userField.e(srv.getKey());
			passwordField.e(srv.getLicenseKey());
		}
		
		// These links are rewired by the check-box branch of a(evt) when the auth panel is added
		// or removed.
		userField.d(passwordField);
		passwordField.d(okButton);
		passwordField.e(userField);
		userField.e(authCheckBox);
		
		f(mainPanel);
		d(new TextLabel(MenuFactory.getCancel()));
		a((com.sun.lwuit.b.a_2) this);
	}

	/**
	 * Handles OK, Cancel (mapButton, or the form's one command, the Cancel softkey) and the auth
	 * checkbox; any other source is ignored.
	 */
	@Override
	public final void a(com.google.zxing.client.android.c.n evt)
	{
		f_2 source = evt.c() != null ? mapButton : (f_2) evt.a();
		if (source.equals(okButton))
		{
			//
			// Process the user choice
			//
			String server = urlField.h();
			String pin;
			if (pinField != null)
			{
				pin = pinField.h();
			}
			else
			{
				pin = ((s) null).aA().substring(5);
			}
			
			// A new server record is built only when there is none, or the raw field text differs
			// from the stored address, or the HTTP user or password differs from the stored one.
			// Otherwise the stored settings are posted unchanged.
			if (settings == null ||
				!(settings.getServer().equals(server)) ||
				!userField.h().equals(settings.getKey()) || !passwordField.h().equals(settings.getLicenseKey()))
			{
				LicenseInfo newServer;
				newServer = new LicenseInfo();
				
				newServer.setDeviceId(pin);
				newServer.setKey(userField.h());
				newServer.setLicenseKey(passwordField.h());
				
				if (server.endsWith("/"))
				{
					server = server.substring(0, server.length() - 1);
				}
				
				if (!server.toLowerCase().startsWith("http://") && 
					!server.toLowerCase().startsWith("https://"))
				{
					server = "http://" + server;
				}
				
				server = DeviceHelper.toEmulatorUrl(server);
				newServer.setServer(server);
				
				// The project and the settings member are both updated, so the storage call below
				// and any later OK use the new record.
				MapApp.project.setSettings(newServer);
				
				//
				// Update the member
				settings = newServer;
			}
			
			// Runs on every OK, whether or not a new record was built. mapMode false tells the
			// caller that OK ended the form.
			MapApp.runStorageOp(6, settings);
			mapMode = false;
			aH();
		}
		else
		if (source.equals(mapButton))
		{
			// Cancel leaves settings untouched; getMapMode returns true afterwards.
			mapMode = true;
			aH();
		}
		else
		if (source.equals(authCheckBox))
		{
			if (authCheckBox.r())
			{
				serverPanel.f(authPanel);
				authCheckBox.d(userField);
				okButton.e(passwordField);
				okButton.d(mapButton);
				mapButton.d(pinField);
				pinField.e(mapButton);
				mapButton.e(okButton);
			}
			else
			{
				// Unchecking clears user and password first, so a later OK compares and stores
				// empty credentials.
				passwordField.e("");
				userField.e("");
				serverPanel.g(authPanel);
				authCheckBox.d(okButton);
				okButton.e(authCheckBox);
			}
			
			ac();
		}
	}
	
	/**
	 * Keeps both buttons at a quarter of the new width, as the constructor did with screenWidth.
	 */
	@Override
	public final void onSizeChanged(int w, int h)
	{
		int width = w / 4;
		okButton.g(width);
		mapButton.g(width);
	}

	public final boolean getMapMode()
	{
		return mapMode;
	}
}
