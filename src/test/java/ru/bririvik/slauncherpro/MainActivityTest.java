/*
 * Drives MainActivity end to end under Robolectric. Each test grants storage access, builds the
 * activity through setup, clicks real views and answers the latest AlertDialog. It then checks
 * view state, toasts, started intents, the "db" preferences and the files written under external
 * storage. Helpers take paths relative to the external storage folder. _installClient fakes the
 * client package and its SAMP folder so that the launch paths can find them. Every click or dialog
 * answer is followed by an idle of the main looper, so posted work has run before anything is
 * asserted.
 */
package ru.bririvik.slauncherpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs of the launcher screen, run as a user runs them: MainActivity started by Robolectric,
 * the real views clicked and the real files read under external storage.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	
	/**
	 * CLIENT is the package whose launch is checked. SAMP is its files folder relative to external
	 * storage; settings.ini and the fonts folder are written there.
	 */
	private static final String CLIENT = "com.rockstargames.gtasa";
	private static final String SAMP = "/Android/data/com.rockstargames.gtasa/files/SAMP";
	/**
	 * Relative path of the launcher's own comma-separated settings file, which holds twelve
	 * fields.
	 */
	private static final String CFG = "/SLauncher/settings.cfg";
	/**
	 * The two permissions that the activity requests with code 1000 when they are not already
	 * granted.
	 */
	private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	
	private MainActivity _start() {
		// Granting before the build lets the activity's start-up work run at once instead of
		// waiting for a permission answer.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		// setup runs create, start, resume and visible, so the start-up file work is done when get
		// returns.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}
	
	/**
	 * Stands in the game client: a package with one launcher activity, and its SAMP folder.
	 */
	private void _installClient() {
		PackageInfo _info = new PackageInfo();
		_info.packageName = CLIENT;
		ComponentName _main = new ComponentName(CLIENT, CLIENT + ".Main");
		IntentFilter _filter = new IntentFilter(Intent.ACTION_MAIN);
		_filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// installPackage alone only registers the package. The activity with its MAIN/LAUNCHER
		// filter gives it a launcher entry that can be resolved and started.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(_info);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(_main);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(_main, _filter);
		// The folder's presence matters: without it the start-up shows the "Attention!" dialog,
		// and with it no dialog appears.
		new File(_path(SAMP)).mkdirs();
	}
	
	private static String _path(String _relative) {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + _relative;
	}
	
	private static String _read(String _relative) throws Exception {
		return new String(Files.readAllBytes(new File(_path(_relative)).toPath()), StandardCharsets.UTF_8);
	}
	
	private static void _write(String _relative, String _text) throws Exception {
		// Creating the parent folders lets fixtures such as files under /Download be placed before
		// the activity starts.
		new File(_path(_relative)).getParentFile().mkdirs();
		Files.write(new File(_path(_relative)).toPath(), _text.getBytes(StandardCharsets.UTF_8));
	}
	
	/**
	 * Same name and mode as the activity's preferences, so tests can seed values and read what the
	 * activity stored. Values persist across activities started within one test.
	 */
	private static SharedPreferences _db() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("db", Activity.MODE_PRIVATE);
	}
	
	private static void _idle() {
		// Runs every task already queued on the paused main looper. Without it, work posted by a
		// click would not have happened yet.
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	private static void _click(Activity _activity, int _id) {
		_activity.findViewById(_id).performClick();
		_idle();
	}
	
	private static void _type(Activity _activity, int _id, String _text) {
		((EditText) _activity.findViewById(_id)).setText(_text);
	}
	
	private static String _text(Activity _activity, int _id) {
		return ((TextView) _activity.findViewById(_id)).getText().toString();
	}
	
	private static int _visibility(Activity _activity, int _id) {
		return _activity.findViewById(_id).getVisibility();
	}
	
	private static AlertDialog _dialog() {
		// Returns null when no dialog was shown in the current test; startFillsFields relies on
		// this.
		return ShadowAlertDialog.getLatestAlertDialog();
	}
	
	private static String _message() {
		return shadowOf(_dialog()).getMessage().toString();
	}
	
	private static void _answer(int _which) {
		// _which must be one of AlertDialog's BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL
		// constants.
		_dialog().getButton(_which).performClick();
		_idle();
	}
	
	private static void _tapServer(Activity _activity, int _position) {
		ListView _list = (ListView) _activity.findViewById(R.id.servers);
		// populateItems builds the adapter's row views so that performItemClick has a row to
		// click.
		shadowOf(_list).populateItems();
		shadowOf(_list).performItemClick(_position);
		_idle();
	}
	
	/**
	 * The fades step on a Timer thread and post back to the UI thread.
	 */
	private static void _letFadesRun() throws Exception {
		// Three rounds of 120 ms, 360 ms in all, give the Timer thread time to post its steps.
		// Each idle then applies what was posted.
		for (int _step = 0; _step < 3; _step++) {
			Thread.sleep(120);
			_idle();
		}
	}
	
	private static void _assertClientStarted(Activity _activity) {
		// Each call consumes the oldest unread started intent, so the assertions line up one
		// launch with one action.
		Intent _started = shadowOf(_activity).getNextStartedActivity();
		assertEquals(CLIENT, _started.getComponent().getPackageName());
	}
	
	private static void _enableExperimental(Activity _activity) {
		// Clicking the title asks whether to switch experimental mode; the positive answer enables
		// it.
		_click(_activity, R.id.title);
		_answer(AlertDialog.BUTTON_POSITIVE);
	}
	
	private MainActivity _startExperimentalWithClient() {
		_installClient();
		MainActivity _activity = _start();
		_enableExperimental(_activity);
		return _activity;
	}
	
	@Test
	public void startWritesSettingsAndOpensPlayTab() throws Exception {
		// Seeds experimental status to show that a start resets it to "default".
		_db().edit().putString("status", "experemental").commit();
		MainActivity _activity = _start();
		// The file is missing, so it is written from the layout's twelve default values.
		assertEquals(",,arial.ttf,30,2,325,25,1150,220,8,60,10", _read(CFG));
		assertEquals("SLauncher Pro", _text(_activity, R.id.title));
		assertEquals(View.VISIBLE, _visibility(_activity, R.id.htools_bg));
		assertEquals(View.VISIBLE, _visibility(_activity, R.id.bg));
		assertEquals(View.GONE, _visibility(_activity, R.id.servers_bg));
		assertEquals(View.GONE, _visibility(_activity, R.id.connect_bg));
		assertEquals(View.GONE, _visibility(_activity, R.id.connectm_btn));
		assertEquals(View.VISIBLE, _visibility(_activity, R.id.srvs_btn));
		assertEquals(View.GONE, _visibility(_activity, R.id.advancedsets_bg));
		assertEquals("false", _db().getString("debug", ""));
		assertEquals("true", _db().getString("online", ""));
		assertEquals("default", _db().getString("status", ""));
		// Without the client folder, the user is told to install the client.
		assertEquals("Attention!", shadowOf(_dialog()).getTitle().toString());
		assertTrue(_dialog().isShowing());
	}
	
	@Test
	public void startFillsFieldsFromSettingsOnlyWhereNotBlank() throws Exception {
		_installClient();
		// The fourth field is a single space, so fontsize keeps the layout's 30. "3" lands in
		// fontoutline and the last field "7" in nhph.
		_write(CFG, "Nick,secret,big.ttf, ,3,1,2,3,4,5,6,7");
		MainActivity _activity = _start();
		assertEquals("Nick", _text(_activity, R.id.nickname));
		assertEquals("secret", _text(_activity, R.id.srvpass));
		assertEquals("big.ttf", _text(_activity, R.id.fontname));
		assertEquals("30", _text(_activity, R.id.fontsize));
		assertEquals("3", _text(_activity, R.id.fontoutline));
		assertEquals("7", _text(_activity, R.id.nhph));
		assertNull(_dialog());
		
		// A blank file is written again from the layout's values.
		_write(CFG, "  \n");
		_start();
		assertEquals(",,arial.ttf,30,2,325,25,1150,220,8,60,10", _read(CFG));
	}
	
	@Test
	public void permissionAnswerSetsTheScreenUpGrantedOrNot() throws Exception {
		// Built without granting, so the activity requests both permissions and writes no settings
		// file.
		MainActivity _activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(1000, shadowOf(_activity).getLastRequestedPermission().requestCode);
		assertEquals(Arrays.asList(STORAGE), Arrays.asList(shadowOf(_activity).getLastRequestedPermission().requestedPermissions));
		assertFalse(new File(_path(CFG)).exists());
		
		// Without storage access the config can be neither written nor read.
		new File(_path(CFG)).mkdirs();
		// A result with request code 7 is ignored and the list stays empty. Only code 1000 sets
		// the screen up, and it does so even when both were denied: the layout defaults stay and
		// the two hosted servers are listed.
		_activity.onRequestPermissionsResult(7, STORAGE, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		assertEquals(0, ((ListView) _activity.findViewById(R.id.servers)).getCount());
		_activity.onRequestPermissionsResult(1000, STORAGE, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		assertEquals("arial.ttf", _text(_activity, R.id.fontname));
		assertEquals(View.GONE, _visibility(_activity, R.id.connectm_btn));
		assertEquals(2, ((ListView) _activity.findViewById(R.id.servers)).getAdapter().getCount());
	}
	
	@Test
	public void tabsShowTheirPanelColourTheirButtonAndFadeIn() throws Exception {
		MainActivity _activity = _start();
		int[] _buttons = {R.id.play_btn, R.id.srvs_btn, R.id.connectm_btn};
		// The server entries have a bg of their own, so the play panel is taken from its scroll view.
		View[] _panels = {((ViewGroup) _activity.findViewById(R.id.bgscroll)).getChildAt(0), _activity.findViewById(R.id.servers_bg), _activity.findViewById(R.id.connect_bg)};
		// Order 1, 2, 0 leaves each tab from a different one. The chosen panel alone is visible,
		// and its button turns 0xFF424242 while the others are 0xFF212121. The tool bar shows only
		// on tab 0. The panel starts at alpha 0.6 and reaches 1 after the fades.
		for (int _tab : new int[] {1, 2, 0}) {
			_click(_activity, _buttons[_tab]);
			for (int _other = 0; _other < 3; _other++) {
				assertEquals(_other == _tab ? View.VISIBLE : View.GONE, _panels[_other].getVisibility());
				assertEquals(_other == _tab ? 0xFF424242 : 0xFF212121, ((ColorDrawable) _activity.findViewById(_buttons[_other]).getBackground()).getColor());
			}
			assertEquals(_tab == 0 ? View.VISIBLE : View.GONE, _visibility(_activity, R.id.htools_bg));
			assertEquals(0.6f, _panels[_tab].getAlpha(), 0.001f);
			_letFadesRun();
			assertEquals(1f, _panels[_tab].getAlpha(), 0.001f);
		}
	}
	
	@Test
	public void saveWritesTheTwelveFields() throws Exception {
		MainActivity _activity = _start();
		_type(_activity, R.id.nickname, "Nick");
		_type(_activity, R.id.fontsize, "28");
		_type(_activity, R.id.nhph, "12");
		_click(_activity, R.id.save_btn);
		// "Nick" fills field 1, 28 field 4 and 12 field 12; the other fields keep their layout
		// defaults.
		assertEquals("Nick,,arial.ttf,28,2,325,25,1150,220,8,60,12", _read(CFG));
		assertEquals("All settings have been successfully saved.", ShadowToast.getTextOfLatestToast());
		
		// Commas in nickname or password and a blank last field come back as typed on the next start.
		_type(_activity, R.id.nickname, "Ni,ck");
		_type(_activity, R.id.srvpass, "50%,x");
		_type(_activity, R.id.nhph, "");
		_click(_activity, R.id.save_btn);
		MainActivity _next = _start();
		assertEquals("Ni,ck", _text(_next, R.id.nickname));
		assertEquals("50%,x", _text(_next, R.id.srvpass));
		assertEquals("arial.ttf", _text(_next, R.id.fontname));
		// The blank last field was not applied on load, so nhph shows the layout's 10.
		assertEquals("10", _text(_next, R.id.nhph));
	}
	
	@Test
	public void playWritesSettingsIniSavesAndStartsTheClient() throws Exception {
		// The stored address feeds the host and port lines of settings.ini when experimental mode
		// is off.
		_db().edit().putString("vip", "127.0.0.1").putString("vport", "7777").commit();
		MainActivity _activity = _start();
		_click(_activity, R.id.fp_btn);
		// Without the client package, Play only toasts and starts nothing.
		assertEquals("The client is not installed.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(_activity).getNextStartedActivity());
		_installClient();
		
		// A blank nickname keeps both lines commented out, even with a password typed.
		_type(_activity, R.id.srvpass, "secret");
		_click(_activity, R.id.fp_btn);
		String _ini = _read(SAMP + "/settings.ini");
		assertTrue(_ini.contains("\n#name = YourNickName\n"));
		assertTrue(_ini.contains("\n#password = changeme\n"));
		assertTrue(_ini.contains("\nhost = 127.0.0.1\n"));
		assertTrue(_ini.contains("\nport = 7777\n"));
		assertTrue(_ini.contains("\ndebug = false\nonline = true\n"));
		assertTrue(_ini.contains("\nFont = arial.ttf\n"));
		assertTrue(_ini.contains("\nChatSizeX = 1150\n"));
		assertTrue(_ini.endsWith("\nHealthBarHeight = 10"));
		assertFalse(_ini.contains("*"));
		_assertClientStarted(_activity);
		
		_type(_activity, R.id.nickname, "Nick");
		_type(_activity, R.id.srvpass, "");
		_click(_activity, R.id.fp_btn);
		_ini = _read(SAMP + "/settings.ini");
		assertTrue(_ini.contains("\nname = Nick\n"));
		assertTrue(_ini.contains("\n#password = changeme\n"));
		// Play also saves the settings file, with the same twelve fields as Save.
		assertEquals("Nick,,arial.ttf,30,2,325,25,1150,220,8,60,10", _read(CFG));
		
		_type(_activity, R.id.srvpass, "secret");
		_click(_activity, R.id.fp_btn);
		// The password line is uncommented only when both the nickname and the password are not
		// blank.
		assertTrue(_read(SAMP + "/settings.ini").contains("\nname = Nick\n\n# Server password / Пароль сервера\npassword = secret\n"));
	}
	
	@Test
	public void informationOpensTheDownloadAddresses() {
		MainActivity _activity = _start();
		_click(_activity, R.id.info_btn);
		assertEquals("Information", shadowOf(_dialog()).getTitle().toString());
		// The positive answer opens the client download address, the negative answer the cache
		// address, and the neutral answer only closes the dialog.
		_answer(AlertDialog.BUTTON_POSITIVE);
		Intent _started = shadowOf(_activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, _started.getAction());
		assertEquals("https://downloads.example/client", _started.getDataString());
		
		_click(_activity, R.id.info_btn);
		_answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("https://downloads.example/cache", shadowOf(_activity).getNextStartedActivity().getDataString());
		
		_click(_activity, R.id.info_btn);
		_answer(AlertDialog.BUTTON_NEUTRAL);
		assertFalse(_dialog().isShowing());
		assertNull(shadowOf(_activity).getNextStartedActivity());
	}
	
	@Test
	public void fontPickedAsFileOrDocumentIsInstalledUnderTheFontName() throws Exception {
		_installClient();
		_write("/Download/My.ttf", "font bytes");
		_write("/Download/picture.png", "png bytes");
		MainActivity _activity = _start();
		// The typed name is lower-cased on install: "Custom.TTF" becomes fonts/custom.ttf. The
		// picker's chosen file name is not used.
		_type(_activity, R.id.fontname, "Custom.TTF");
		_click(_activity, R.id.load_btn);
		assertEquals("Select a font with the extension \".ttf\" to install it.", ShadowToast.getTextOfLatestToast());
		// The same picker intent is reused for each result below, so every result answers the same
		// request.
		Intent _picker = shadowOf(_activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, _picker.getAction());
		assertEquals("*/*", _picker.getType());
		assertTrue(_picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
		
		shadowOf(_activity).receiveResult(_picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(_path("/Download/My.ttf")))));
		assertEquals("font bytes", _read(SAMP + "/fonts/custom.ttf"));
		assertEquals("The font has been successfully installed.", ShadowToast.getTextOfLatestToast());
		
		// Several documents come as ClipData; only the first is used.
		_type(_activity, R.id.fontname, "second.ttf");
		Intent _picked = new Intent();
		// "primary:Download/My.ttf" is a document under external storage. The second item, a png,
		// is never looked at.
		ClipData _clip = ClipData.newRawUri("", DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Download/My.ttf"));
		_clip.addItem(new ClipData.Item(Uri.fromFile(new File(_path("/Download/picture.png")))));
		_picked.setClipData(_clip);
		shadowOf(_activity).receiveResult(_picker, Activity.RESULT_OK, _picked);
		assertEquals("font bytes", _read(SAMP + "/fonts/second.ttf"));
		
		_type(_activity, R.id.fontname, "third.ttf");
		// A file without the .ttf extension is refused and nothing is copied.
		shadowOf(_activity).receiveResult(_picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(_path("/Download/picture.png")))));
		assertEquals("Invalid file extension.", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(_path(SAMP + "/fonts/third.ttf")).exists());
		
		// A result without data installs nothing.
		for (Intent _empty : new Intent[] {null, new Intent()}) {
			// Reset so that the asserted toast comes from this result and not from the previous
			// one.
			ShadowToast.reset();
			shadowOf(_activity).receiveResult(_picker, Activity.RESULT_OK, _empty);
			assertEquals("Invalid file extension.", ShadowToast.getTextOfLatestToast());
		}
		assertFalse(new File(_path(SAMP + "/fonts/third.ttf")).exists());
	}
	
	@Test
	public void advancedPanelTogglesAndStartsHidden() {
		MainActivity _activity = _start();
		_click(_activity, R.id.advanced_btn);
		assertEquals(View.VISIBLE, _visibility(_activity, R.id.advancedsets_bg));
		_click(_activity, R.id.advanced_btn);
		assertEquals(View.GONE, _visibility(_activity, R.id.advancedsets_bg));
		_click(_activity, R.id.advanced_btn);
		// The third click reopens the panel on the old activity, yet a fresh start still shows it
		// hidden.
		assertEquals(View.GONE, _visibility(_start(), R.id.advancedsets_bg));
	}
	
	@Test
	public void titleTogglesExperimentalModeWhichEveryLaunchTurnsOff() {
		MainActivity _activity = _start();
		_click(_activity, R.id.title);
		assertEquals("Do you really want to enable experimental mode?", _message());
		_answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(View.GONE, _visibility(_activity, R.id.connectm_btn));
		
		_click(_activity, R.id.title);
		_answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Experimental mode has been enabled.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, _visibility(_activity, R.id.connectm_btn));
		assertEquals(View.GONE, _visibility(_activity, R.id.fp_btn));
		
		_click(_activity, R.id.title);
		assertEquals("Do you really want to disable experimental mode?", _message());
		_answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Experimental mode has been disabled.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, _visibility(_activity, R.id.connectm_btn));
		assertEquals(View.VISIBLE, _visibility(_activity, R.id.fp_btn));
		
		// Enabling the mode and then starting again shows that every launch switches it off.
		_enableExperimental(_activity);
		MainActivity _next = _start();
		assertEquals(View.GONE, _visibility(_next, R.id.connectm_btn));
		assertEquals(View.VISIBLE, _visibility(_next, R.id.fp_btn));
	}
	
	@Test
	public void hostedServersListOnceAndRunOrInstall() throws Exception {
		_installClient();
		_db().edit().putString("vip", "127.0.0.1").putString("vport", "7777").commit();
		MainActivity _activity = _start();
		// Leaving the tab and coming back does not add the servers again: the list still has two
		// entries.
		_click(_activity, R.id.srvs_btn);
		_click(_activity, R.id.play_btn);
		_click(_activity, R.id.srvs_btn);
		ListView _list = (ListView) _activity.findViewById(R.id.servers);
		assertEquals(2, _list.getAdapter().getCount());
		shadowOf(_list).populateItems();
		assertEquals("[1] AxwellWorld", ((TextView) _list.getChildAt(0).findViewById(R.id.servergrah)).getText().toString());
		assertEquals("[2] Flin RP", ((TextView) _list.getChildAt(1).findViewById(R.id.servergrah)).getText().toString());
		
		// Experimental mode off: Run keeps the last stored address.
		_tapServer(_activity, 0);
		assertEquals("AxwellWorld", shadowOf(_dialog()).getTitle().toString());
		_answer(AlertDialog.BUTTON_POSITIVE);
		// With experimental mode off, Run writes the stored host and port, not the server entry's
		// own address.
		assertTrue(_read(SAMP + "/settings.ini").contains("\nhost = 127.0.0.1\n\n# Port / Порт сервера\nport = 7777\n"));
		_assertClientStarted(_activity);
		_tapServer(_activity, 1);
		// Neutral on the second server opens its own client download address.
		_answer(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("https://downloads.example/server-two-client", shadowOf(_activity).getNextStartedActivity().getDataString());
	}
	
	@Test
	public void hostedServersInExperimentalModeConnectOrMoveToConnectTab() throws Exception {
		MainActivity _activity = _startExperimentalWithClient();
		_click(_activity, R.id.srvs_btn);
		_tapServer(_activity, 1);
		assertEquals("Flin RP", shadowOf(_dialog()).getTitle().toString());
		// In experimental mode, Run stores the server's host in vip and writes its host and port
		// before launching.
		_answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("server-two.example", _db().getString("vip", ""));
		assertTrue(_read(SAMP + "/settings.ini").contains("\nhost = server-two.example\n\n# Port / Порт сервера\nport = 7771\n"));
		_assertClientStarted(_activity);
		
		_tapServer(_activity, 0);
		// Neutral moves to the connect tab with the server's address filled in and starts nothing.
		_answer(AlertDialog.BUTTON_NEUTRAL);
		assertEquals(View.VISIBLE, _visibility(_activity, R.id.connect_bg));
		assertEquals("203.0.113.10", _text(_activity, R.id.host));
		assertEquals("7778", _text(_activity, R.id.port));
		assertNull(shadowOf(_activity).getNextStartedActivity());
	}
	
	@Test
	public void connectStoresTheAddressWritesItAndShowsItAgain() throws Exception {
		MainActivity _activity = _startExperimentalWithClient();
		_click(_activity, R.id.connectm_btn);
		_type(_activity, R.id.host, "127.0.0.1");
		_type(_activity, R.id.port, "7777");
		_click(_activity, R.id.connect_btn);
		assertTrue(_read(SAMP + "/settings.ini").contains("\nhost = 127.0.0.1\n\n# Port / Порт сервера\nport = 7777\n"));
		_assertClientStarted(_activity);
		
		// Clearing the fields and reopening the tab shows that they are refilled from the stored
		// address.
		_type(_activity, R.id.host, "");
		_type(_activity, R.id.port, "");
		_click(_activity, R.id.play_btn);
		_click(_activity, R.id.connectm_btn);
		assertEquals("127.0.0.1", _text(_activity, R.id.host));
		assertEquals("7777", _text(_activity, R.id.port));
	}
	
	@Test
	public void onlineAndDebugFlipTheirFlagColourAndIniLine() throws Exception {
		_installClient();
		MainActivity _activity = _start();
		Button _online = (Button) _activity.findViewById(R.id.online);
		Button _debug = (Button) _activity.findViewById(R.id.debug);
		// 0xFF76FF03 marks a flag as on and 0xFFB71C1C as off. By default online is on and debug
		// is off.
		assertEquals(0xFF76FF03, _online.getCurrentTextColor());
		assertEquals(0xFFB71C1C, _debug.getCurrentTextColor());
		_click(_activity, R.id.online);
		_click(_activity, R.id.debug);
		assertEquals(0xFFB71C1C, _online.getCurrentTextColor());
		assertEquals(0xFF76FF03, _debug.getCurrentTextColor());
		_click(_activity, R.id.fp_btn);
		assertTrue(_read(SAMP + "/settings.ini").contains("\ndebug = true\nonline = false\n"));
		_click(_activity, R.id.online);
		assertEquals(0xFF76FF03, _online.getCurrentTextColor());
		// The online flag is stored in preferences as the string "true" or "false".
		assertEquals("true", _db().getString("online", ""));
	}
	
	@Test
	public void helpersGiveInclusiveRandomsAndOnlyCheckedPositions() {
		MainActivity _activity = _start();
		Set<Integer> _seen = new HashSet<>();
		// Both bounds are inclusive. 200 draws from 1 to 3 miss a value with chance about
		// 3·(2/3)^200, which is negligible.
		for (int _draw = 0; _draw < 200; _draw++) {
			_seen.add(_activity.getRandom(1, 3));
		}
		assertEquals(new HashSet<>(Arrays.asList(1, 2, 3)), _seen);
		
		ListView _list = new ListView(_activity);
		_list.setAdapter(new ArrayAdapter<>(_activity, android.R.layout.simple_list_item_1, new String[] {"a", "b", "c"}));
		_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		_list.setItemChecked(0, true);
		_list.setItemChecked(2, true);
		// Position 2 was checked and then unchecked, so it still has an entry in the checked
		// array, but only true entries are returned. Positions come back as doubles, here [0.0].
		_list.setItemChecked(2, false);
		assertEquals(Arrays.asList(0d), _activity.getCheckedItemPositionsToArray(_list));
	}
	
}
