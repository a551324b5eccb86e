/*
 * Lets the user edit client settings, keeps them in the SharedPreferences file "db" and in a
 * comma-separated settings.cfg on external storage, and before each launch fills a settings.ini
 * template and writes it into the game package's SAMP folder. onCreate binds views and listeners
 * through initialize, then, once storage access is settled, initializeLogic creates or loads the
 * saved settings and opens the first of three tab panels, which _showTab switches. The "status"
 * key decides experimental mode, which shows the connect tab and changes what the server dialogs
 * do. The "vip"/"vport" keys feed the host and port in settings.ini, while "kip"/"kport" refill
 * the connect tab's fields; "debug" and "online" hold the two toggle flags.
 */
package ru.bririvik.slauncherpro;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {
	
	/**
	 * Request code for the file picker; onActivityResult acts only on results carrying this code.
	 */
	public final int REQ_CD_FILES = 101;
	
	/**
	 * One Timer is shared by _playAnimation and _playEffect. Its tasks run on the timer's
	 * background thread, so each one posts its view change back through runOnUiThread.
	 */
	private Timer _timer = new Timer();
	/**
	 * Holds the last TimerTask built, and each new animation overwrites it. It is only kept long
	 * enough to be handed to _timer.schedule.
	 */
	private TimerTask task;
	
	/**
	 * Opened in initialize under the name "db" in private mode. Every persistent key here goes
	 * through it, most of them via _setValue.
	 */
	private SharedPreferences db;
	private ArrayList<String> file = new ArrayList<>();
	/**
	 * Rows for the server ListView, each a map with one "item" text. _showTab(1) clears the list
	 * before _addHostedServers refills it, so it holds exactly two rows.
	 */
	private ArrayList<HashMap<String, Object>> server = new ArrayList<>();
	/**
	 * Reused for every browser link. Action and data are set again before each startActivity, so
	 * nothing from an earlier link carries over.
	 */
	private Intent i = new Intent();
	/**
	 * Builders are reused: every dialog shown sets its title, message and buttons again just
	 * before create().show(), so the latest setup replaces the earlier one.
	 */
	private AlertDialog.Builder dialog;
	/**
	 * Picker intent for the font loader; initialize sets it to accept any MIME type and allow
	 * multiple selection.
	 */
	private Intent files = new Intent(Intent.ACTION_GET_CONTENT);
	private AlertDialog.Builder samp_dialog;
	private AlertDialog.Builder server_dialog;
	private AlertDialog.Builder experimental_dialog;
	
	private LinearLayout header_bg;
	private LinearLayout afterhead_bg;
	private ScrollView fcscroll;
	private LinearLayout serversbg;
	private ScrollView bgscroll;
	private LinearLayout header;
	private TextView title;
	/**
	 * Header tool row; _showTab shows it only on tab 0 and hides it on tabs 1 and 2.
	 */
	private LinearLayout htools_bg;
	private ImageView fp_btn;
	private ImageView save_btn;
	private ImageView info_btn;
	private ImageView load_btn;
	private ImageView advanced_btn;
	private LinearLayout after_head;
	private Button play_btn;
	private Button srvs_btn;
	private Button connectm_btn;
	/**
	 * The three tab panels are connect_bg (tab 2), servers_bg (tab 1) and bg (tab 0); _showTab
	 * keeps exactly one of them visible.
	 */
	private LinearLayout connect_bg;
	private LinearLayout host_bg;
	private LinearLayout port_bg;
	private LinearLayout connectbtn_bg;
	private EditText host;
	private EditText port;
	private Button connect_btn;
	private LinearLayout servers_bg;
	private ListView servers;
	private LinearLayout bg;
	private LinearLayout nickname_bg;
	private LinearLayout srvpass_bg;
	/**
	 * Advanced settings panel; _showSets and _hideSets set its visibility and record the choice
	 * under "SHOW_SETS".
	 */
	private LinearLayout advancedsets_bg;
	private TextView desc0;
	private EditText nickname;
	private TextView desc1;
	private EditText srvpass;
	private LinearLayout fontname_bg;
	private LinearLayout fontsize_bg;
	private LinearLayout fontoutline_bg;
	private LinearLayout cwpx_bg;
	private LinearLayout cwpy_bg;
	private LinearLayout cwsx_bg;
	private LinearLayout cwsy_bg;
	private LinearLayout maxmsgs_bg;
	private LinearLayout nhpw_bg;
	private LinearLayout nhph_bg;
	private LinearLayout prebools_bg;
	private TextView desc2;
	private EditText fontname;
	private TextView desc3;
	private EditText fontsize;
	private TextView desc4;
	private EditText fontoutline;
	private TextView desc5;
	private EditText cwpx;
	private TextView desc6;
	private EditText cwpy;
	private TextView desc7;
	private EditText cwsx;
	private TextView desc8;
	private EditText cwsy;
	private TextView desc9;
	private EditText maxmsgs;
	private TextView desc10;
	private EditText nhpw;
	private TextView desc11;
	private EditText nhph;
	private LinearLayout bools_bg;
	/**
	 * Toggle buttons for the "online" and "debug" flags; _fixElements colours their text green for
	 * "true" and red for "false".
	 */
	private Button online;
	private Button debug;

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// The layout must be inflated before initialize, because every findViewById there looks in
		// this content view.
		setContentView(R.layout.main);
		initialize(_savedInstanceState);
		
		// Runtime permission requests exist only from API 23. On older releases the permissions
		// come with installation, so the logic starts at once.
		if (Build.VERSION.SDK_INT >= 23) {
			if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
					|| checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {
				// Request code 1000 is the only one onRequestPermissionsResult answers.
				requestPermissions(new String[] {
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE
				}, 1000);
			} else {
				initializeLogic();
			}
		} else {
			initializeLogic();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Any answer to request 1000, whether granted or not, continues with initializeLogic, so
		// startup finishes after the permission prompt closes.
		if (requestCode == 1000) {
			initializeLogic();
		}
	}
	
	/**
	 * Binds every view, prepares the dialog builders and the picker intent, and registers the
	 * click handlers. Stored settings are read only later, inside the handlers and in
	 * initializeLogic.
	 */
	private void initialize(Bundle _savedInstanceState) {
		header_bg = (LinearLayout) findViewById(R.id.header_bg);
		afterhead_bg = (LinearLayout) findViewById(R.id.afterhead_bg);
		fcscroll = (ScrollView) findViewById(R.id.fcscroll);
		serversbg = (LinearLayout) findViewById(R.id.serversbg);
		bgscroll = (ScrollView) findViewById(R.id.bgscroll);
		header = (LinearLayout) findViewById(R.id.header);
		title = (TextView) findViewById(R.id.title);
		htools_bg = (LinearLayout) findViewById(R.id.htools_bg);
		fp_btn = (ImageView) findViewById(R.id.fp_btn);
		save_btn = (ImageView) findViewById(R.id.save_btn);
		info_btn = (ImageView) findViewById(R.id.info_btn);
		load_btn = (ImageView) findViewById(R.id.load_btn);
		advanced_btn = (ImageView) findViewById(R.id.advanced_btn);
		after_head = (LinearLayout) findViewById(R.id.after_head);
		play_btn = (Button) findViewById(R.id.play_btn);
		srvs_btn = (Button) findViewById(R.id.srvs_btn);
		connectm_btn = (Button) findViewById(R.id.connectm_btn);
		connect_bg = (LinearLayout) findViewById(R.id.connect_bg);
		host_bg = (LinearLayout) findViewById(R.id.host_bg);
		port_bg = (LinearLayout) findViewById(R.id.port_bg);
		connectbtn_bg = (LinearLayout) findViewById(R.id.connectbtn_bg);
		host = (EditText) findViewById(R.id.host);
		port = (EditText) findViewById(R.id.port);
		connect_btn = (Button) findViewById(R.id.connect_btn);
		servers_bg = (LinearLayout) findViewById(R.id.servers_bg);
		servers = (ListView) findViewById(R.id.servers);
		bg = (LinearLayout) findViewById(R.id.bg);
		nickname_bg = (LinearLayout) findViewById(R.id.nickname_bg);
		srvpass_bg = (LinearLayout) findViewById(R.id.srvpass_bg);
		advancedsets_bg = (LinearLayout) findViewById(R.id.advancedsets_bg);
		desc0 = (TextView) findViewById(R.id.desc0);
		nickname = (EditText) findViewById(R.id.nickname);
		desc1 = (TextView) findViewById(R.id.desc1);
		srvpass = (EditText) findViewById(R.id.srvpass);
		fontname_bg = (LinearLayout) findViewById(R.id.fontname_bg);
		fontsize_bg = (LinearLayout) findViewById(R.id.fontsize_bg);
		fontoutline_bg = (LinearLayout) findViewById(R.id.fontoutline_bg);
		cwpx_bg = (LinearLayout) findViewById(R.id.cwpx_bg);
		cwpy_bg = (LinearLayout) findViewById(R.id.cwpy_bg);
		cwsx_bg = (LinearLayout) findViewById(R.id.cwsx_bg);
		cwsy_bg = (LinearLayout) findViewById(R.id.cwsy_bg);
		maxmsgs_bg = (LinearLayout) findViewById(R.id.maxmsgs_bg);
		nhpw_bg = (LinearLayout) findViewById(R.id.nhpw_bg);
		nhph_bg = (LinearLayout) findViewById(R.id.nhph_bg);
		prebools_bg = (LinearLayout) findViewById(R.id.prebools_bg);
		desc2 = (TextView) findViewById(R.id.desc2);
		fontname = (EditText) findViewById(R.id.fontname);
		desc3 = (TextView) findViewById(R.id.desc3);
		fontsize = (EditText) findViewById(R.id.fontsize);
		desc4 = (TextView) findViewById(R.id.desc4);
		fontoutline = (EditText) findViewById(R.id.fontoutline);
		desc5 = (TextView) findViewById(R.id.desc5);
		cwpx = (EditText) findViewById(R.id.cwpx);
		desc6 = (TextView) findViewById(R.id.desc6);
		cwpy = (EditText) findViewById(R.id.cwpy);
		desc7 = (TextView) findViewById(R.id.desc7);
		cwsx = (EditText) findViewById(R.id.cwsx);
		desc8 = (TextView) findViewById(R.id.desc8);
		cwsy = (EditText) findViewById(R.id.cwsy);
		desc9 = (TextView) findViewById(R.id.desc9);
		maxmsgs = (EditText) findViewById(R.id.maxmsgs);
		desc10 = (TextView) findViewById(R.id.desc10);
		nhpw = (EditText) findViewById(R.id.nhpw);
		desc11 = (TextView) findViewById(R.id.desc11);
		nhph = (EditText) findViewById(R.id.nhph);
		bools_bg = (LinearLayout) findViewById(R.id.bools_bg);
		online = (Button) findViewById(R.id.online);
		debug = (Button) findViewById(R.id.debug);
		db = getSharedPreferences("db", Activity.MODE_PRIVATE);
		dialog = new AlertDialog.Builder(this);
		files.setType("*/*");
		files.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		samp_dialog = new AlertDialog.Builder(this);
		server_dialog = new AlertDialog.Builder(this);
		experimental_dialog = new AlertDialog.Builder(this);
		
		// Toggles experimental mode. Any stored "status" other than "default", a missing key
		// included, is taken as enabled and offers the disable choice.
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (!db.getString("status", "").equals("default")) {
					experimental_dialog.setTitle("Experimental mode");
					experimental_dialog.setMessage("Do you really want to disable experimental mode?");
					experimental_dialog.setPositiveButton("Disable", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							SketchwareUtil.showMessage(getApplicationContext(), "Experimental mode has been disabled.");
							// Sets "status" back to "default", hides the connect tab button and
							// shows the quick-play icon again.
							_hideExperemental();
						}
					});
					experimental_dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							
						}
					});
					experimental_dialog.create().show();
				}
				else {
					experimental_dialog.setTitle("Experimental mode");
					experimental_dialog.setMessage("Do you really want to enable experimental mode?");
					experimental_dialog.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							SketchwareUtil.showMessage(getApplicationContext(), "Experimental mode has been enabled.");
							// Stores "experemental", which _goServer and this handler treat as
							// enabled because it differs from "default".
							_showExperemental();
						}
					});
					experimental_dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface _dialog, int _which) {
							
						}
					});
					experimental_dialog.create().show();
				}
			}
		});
		
		// settings.ini must be written before the client starts, so _applySettings runs before
		// _runClient.
		fp_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_playAnimation(fp_btn);
				_applySettings();
				_runClient();
			}
		});
		
		save_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_playAnimation(save_btn);
				// Writes only settings.cfg. settings.ini is rebuilt only when the game is launched
				// through _applySettings.
				_saveSets();
				SketchwareUtil.showMessage(getApplicationContext(), "All settings have been successfully saved.");
			}
		});
		
		info_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_playAnimation(info_btn);
				dialog.setTitle("Information");
				dialog.setMessage("This application serves as a launcher for GTA: SA-MP Android, the launcher allows you to change client settings.\n\n-\nInstallation:\n\nIn order to install the client, you need a device with Android 3+ OS\n(C devices on an Intel processor may be a problem).\n\n1. First, download the cache from the game, then unpack it in \".../Android/obb/\". (It should turn out like this: \".../Android/obb/com.rockstargames.gtasa/\")\n\n2. Download the archive \"build 69.zip\", unpack it wherever you want.\n\n3. Open the folder \"build 69\" and install \"build69.apk\".\n\n4. Now go to the \".../Android/data\" folder and look for \"com.rockstargames.gtasa/files\", if you do not have it, then go into the game and click \"Start Game\". If you have one, skip this step.\n\n5. Open the \"build 69\" folder again, this time you need the \"SAMP\" & \"texdb\" folders, and move them to \".../Android/data/com.rockstargames.gtasa/files/\".\n\n6. To start the game - start the client, click \"offline\", then \"multiplayer\".\n\n-\nIf you crashes when loading:\n\u00a0\u00a01. You did not move the SAMP or texdb folder to \".../Android/data/com.rockstargames.gtasa/files/\".\n\u00a0\u00a02. If you do not install \"build69.apk\", then maybe you have a regular game installed. Just delete the regular game.");
				// Both link buttons reuse the shared intent i, setting its action and URI before
				// opening the browser.
				dialog.setPositiveButton("Install client", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						i.setAction(Intent.ACTION_VIEW);
						i.setData(Uri.parse("https://downloads.example/client"));
						startActivity(i);
					}
				});
				dialog.setNegativeButton("Install cache", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						i.setAction(Intent.ACTION_VIEW);
						i.setData(Uri.parse("https://downloads.example/cache"));
						startActivity(i);
					}
				});
				dialog.setNeutralButton("Close", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				dialog.create().show();
			}
		});
		
		load_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_playAnimation(load_btn);
				SketchwareUtil.showMessage(getApplicationContext(), "Select a font with the extension \".ttf\" to install it.");
				// The chosen file comes back in onActivityResult under REQ_CD_FILES.
				startActivityForResult(files, REQ_CD_FILES);
			}
		});
		
		advanced_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_playAnimation(advanced_btn);
				// Shows or hides the advanced panel, depending on the last "SHOW_SETS" value.
				_actionSets();
			}
		});
		
		play_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Tabs are numbered 0 (settings), 1 (server list) and 2 (manual connect); _showTab
				// ignores any other number.
				_showTab(0);
			}
		});
		
		srvs_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_showTab(1);
			}
		});
		
		connectm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_showTab(2);
			}
		});
		
		// The typed host and port go into two key pairs. "vip"/"vport" feed *host* and *port* in
		// settings.ini, and "kip"/"kport" let _loadLastFCSets refill these fields the next time
		// tab 2 opens.
		connect_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_setValue("vip", host.getText().toString());
				_setValue("vport", port.getText().toString());
				_setValue("kip", host.getText().toString());
				_setValue("kport", port.getText().toString());
				_applySettings();
				_runClient();
			}
		});
		
		servers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _parent, View _view, int _position, long _id) {
				// The int row position is widened to double; _goServer compares it with 0 and 1.
				_goServer(_position);
			}
		});
		
		online.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Anything other than "true", a missing value included, becomes "true", so the
				// first press on an unset flag turns it on.
				if (!db.getString("online", "").equals("true")) {
					_setValue("online", "true");
					// Called after the write, so the button colour follows the new stored value.
					_fixElements();
				}
				else {
					_setValue("online", "false");
					_fixElements();
				}
			}
		});
		
		debug.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Same toggle as online: a value other than "true" switches to "true", and "true"
				// switches to "false".
				if (!db.getString("debug", "").equals("true")) {
					_setValue("debug", "true");
					_fixElements();
				}
				else {
					_setValue("debug", "false");
					_fixElements();
				}
			}
		});
	}
	
	/**
	 * The order matters here. _initCreate calls _checkConfig, which creates settings.cfg before
	 * _loadLastSaves reads it, and _hideExperemental resets "status" to "default" every time this
	 * runs, so experimental mode starts off on each launch.
	 */
	private void initializeLogic() {
		bgscroll.setVerticalScrollBarEnabled(false);
		bgscroll.setHorizontalScrollBarEnabled(false);
		servers.setFastScrollEnabled(false);
		if (Build.VERSION.SDK_INT >= 21) {
			// View elevation exists only from API 21, so older releases skip the header shadow.
			afterhead_bg.setElevation(4);
		}
		_initCreate();
		_checkSAMP();
		_loadLastSaves();
		_addHostedServers();
		_hideExperemental();
		_showTab(0);
		// The three panels are set to full opacity, the value _playEffect ends on, whatever alpha
		// they had before.
		bgscroll.setAlpha(1);
		serversbg.setAlpha(1);
		connect_bg.setAlpha(1);
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		
		// Other request codes only reach the superclass call above.
		switch (_requestCode) {
			case REQ_CD_FILES:
			if (_resultCode == Activity.RESULT_OK) {
				ArrayList<String> _filePath = new ArrayList<>();
				if (_data != null) {
					if (_data.getClipData() != null) {
						for (int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
							ClipData.Item _item = _data.getClipData().getItemAt(_index);
							// Each picked URI is turned into a file path by
							// FileUtil.convertUriToFilePath; several picks come back in ClipData,
							// a single pick in getData.
							_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _item.getUri()));
						}
					}
					else if (_data.getData() != null) {
						_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _data.getData()));
					}
				}
				// Only the first returned path is used, even when several files were picked. The
				// test is a substring match on that path; a result without data counts as invalid.
				if (!_filePath.isEmpty() && _filePath.get(0).contains(".ttf")) {
					// The target name comes from the font name field in lower case, not from the
					// picked file. For example, with "Arial.ttf" typed, the copy is written as
					// ".../SAMP/fonts/arial.ttf".
					FileUtil.copyFile(_filePath.get(0), FileUtil.getExternalStorageDir().concat("/Android/data/com.rockstargames.gtasa/files/SAMP/fonts/".concat(fontname.getText().toString().toLowerCase())));
					SketchwareUtil.showMessage(getApplicationContext(), "The font has been successfully installed.");
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Invalid file extension.");
				}
			}
			break;
			default:
			break;
		}
	}
	
	/**
	 * _hideSets stores "SHOW_SETS" as "false", so the advanced panel starts hidden each time.
	 * _checkConfig runs before _fixElements, and _fixElements fills in missing debug and online
	 * flags.
	 */
	private void _initCreate() {
		_colorizeIcons();
		_hideSets();
		_checkConfig();
		_fixElements();
	}
	
	
	private void _showSets() {
		// commit writes synchronously, so the flag is stored before the view changes.
		db.edit().putString("SHOW_SETS", "true").commit();
		advancedsets_bg.setVisibility(View.VISIBLE);
	}
	
	
	private void _hideSets() {
		db.edit().putString("SHOW_SETS", "false").commit();
		advancedsets_bg.setVisibility(View.GONE);
	}
	
	
	private void _actionSets() {
		// A missing "SHOW_SETS" is treated as hidden, so the first press shows the panel.
		if (!db.getString("SHOW_SETS", "").equals("true")) {
			_showSets();
		}
		else {
			_hideSets();
		}
	}
	
	
	private void _colorizeIcons() {
		// MULTIPLY blends each icon with the same colour, tinting all five header icons alike.
		advanced_btn.setColorFilter(0xFFD500F9, PorterDuff.Mode.MULTIPLY);
		load_btn.setColorFilter(0xFFD500F9, PorterDuff.Mode.MULTIPLY);
		info_btn.setColorFilter(0xFFD500F9, PorterDuff.Mode.MULTIPLY);
		save_btn.setColorFilter(0xFFD500F9, PorterDuff.Mode.MULTIPLY);
		fp_btn.setColorFilter(0xFFD500F9, PorterDuff.Mode.MULTIPLY);
	}
	
	
	private void _applySettings() {
		// Pick the settings.ini template by which of nickname and password are filled in, then fill its placeholders
		if (nickname.getText().toString().trim().length() == 0) {
			// No nickname gives the template with the name and password lines commented out, so a
			// typed password is dropped too. A nickname with no password uses the next template,
			// and both filled use the last.
			db.edit().putString("BS", "# Строки в начале которых стоит знак '#' - комментарии\n# Для того, чтобы раскомментировать строку - удалите знак '#'\n\n[client]\n\n# Host / Адрес сервера\nhost = *host*\n\n# Port / Порт сервера\nport = *port*\n\n# NickName / Имя игрока\n#name = YourNickName\n\n# Server password / Пароль сервера\n#password = changeme\n\n[debug]\ndebug = *dbool*\nonline = *obool*\n\n[gui]\n##### !!! ######\n# Все координаты/размеры GUI элементов\n# задаются относительно разрешения 1920x1080\n################\n\n# Font / Шрифт\n# Файл !обязательно! должен находится в папке fonts\nFont = *fname*\n\n# Font Size / Размер шрифта\n# Важный параметр. Многие GUI элементы масштабируются исходя\n# из значения данного параметра\nFontSize = *fsize*\n\n# Размер обводки текста / Font outline size\nFontOutline = *foutline*\n\n# Chat window position / Позиция окна чата\nChatPosX = *cposx*\nChatPosY = *cposy*\n\n# Chat window size / размер окна чата\nChatSizeX = *csizex*\nChatSizeY = *csizey*\n\n# 'samp' pagesize analog / кол-во строк выводимых на экран\nChatMaxMessages = *cpagesize*\n\n# NameTag's HealthBar size / Размер полосы ХП других игроков\nHealthBarWidth = *hpw*\nHealthBarHeight = *hph*").commit();
		}
		else {
			if (srvpass.getText().toString().trim().length() == 0) {
				db.edit().putString("BS", "# Строки в начале которых стоит знак '#' - комментарии\n# Для того, чтобы раскомментировать строку - удалите знак '#'\n\n[client]\n\n# Host / Адрес сервера\nhost = *host*\n\n# Port / Порт сервера\nport = *port*\n\n# NickName / Имя игрока\nname = *pname*\n\n# Server password / Пароль сервера\n#password = changeme\n\n[debug]\ndebug = *dbool*\nonline = *obool*\n\n[gui]\n##### !!! ######\n# Все координаты/размеры GUI элементов\n# задаются относительно разрешения 1920x1080\n################\n\n# Font / Шрифт\n# Файл !обязательно! должен находится в папке fonts\nFont = *fname*\n\n# Font Size / Размер шрифта\n# Важный параметр. Многие GUI элементы масштабируются исходя\n# из значения данного параметра\nFontSize = *fsize*\n\n# Размер обводки текста / Font outline size\nFontOutline = *foutline*\n\n# Chat window position / Позиция окна чата\nChatPosX = *cposx*\nChatPosY = *cposy*\n\n# Chat window size / размер окна чата\nChatSizeX = *csizex*\nChatSizeY = *csizey*\n\n# 'samp' pagesize analog / кол-во строк выводимых на экран\nChatMaxMessages = *cpagesize*\n\n# NameTag's HealthBar size / Размер полосы ХП других игроков\nHealthBarWidth = *hpw*\nHealthBarHeight = *hph*").commit();
			}
			else {
				db.edit().putString("BS", "# Строки в начале которых стоит знак '#' - комментарии\n# Для того, чтобы раскомментировать строку - удалите знак '#'\n\n[client]\n\n# Host / Адрес сервера\nhost = *host*\n\n# Port / Порт сервера\nport = *port*\n\n# NickName / Имя игрока\nname = *pname*\n\n# Server password / Пароль сервера\npassword = *srvpass*\n\n[debug]\ndebug = *dbool*\nonline = *obool*\n\n[gui]\n##### !!! ######\n# Все координаты/размеры GUI элементов\n# задаются относительно разрешения 1920x1080\n################\n\n# Font / Шрифт\n# Файл !обязательно! должен находится в папке fonts\nFont = *fname*\n\n# Font Size / Размер шрифта\n# Важный параметр. Многие GUI элементы масштабируются исходя\n# из значения данного параметра\nFontSize = *fsize*\n\n# Размер обводки текста / Font outline size\nFontOutline = *foutline*\n\n# Chat window position / Позиция окна чата\nChatPosX = *cposx*\nChatPosY = *cposy*\n\n# Chat window size / размер окна чата\nChatSizeX = *csizex*\nChatSizeY = *csizey*\n\n# 'samp' pagesize analog / кол-во строк выводимых на экран\nChatMaxMessages = *cpagesize*\n\n# NameTag's HealthBar size / Размер полосы ХП других игроков\nHealthBarWidth = *hpw*\nHealthBarHeight = *hph*").commit();
			}
		}
		// Each step reads "BS" back, replaces one placeholder and commits. A placeholder missing
		// from the chosen template, such as *pname* in the first, makes the replace a no-op. For
		// example, nickname "Nick" with no password gives "name = Nick" and keeps "#password =
		// changeme".
		db.edit().putString("BS", db.getString("BS", "").replace("*pname*", nickname.getText().toString())).commit();
		db.edit().putString("BS", db.getString("BS", "").replace("*srvpass*", srvpass.getText().toString())).commit();
		// Only a stored "true" writes true; any other value, missing included, writes false.
		if (db.getString("debug", "").equals("true")) {
			db.edit().putString("BS", db.getString("BS", "").replace("*dbool*", "true")).commit();
		}
		else {
			db.edit().putString("BS", db.getString("BS", "").replace("*dbool*", "false")).commit();
		}
		if (db.getString("online", "").equals("true")) {
			db.edit().putString("BS", db.getString("BS", "").replace("*obool*", "true")).commit();
		}
		else {
			db.edit().putString("BS", db.getString("BS", "").replace("*obool*", "false")).commit();
		}
		// Field text is copied as typed with no number check, so an empty field leaves its ini
		// line as "Key = " with nothing after it.
		db.edit().putString("BS", db.getString("BS", "").replace("*fname*", fontname.getText().toString())).commit();
		db.edit().putString("BS", db.getString("BS", "").replace("*fsize*", fontsize.getText().toString())).commit();
		db.edit().putString("BS", db.getString("BS", "").replace("*foutline*", fontoutline.getText().toString())).commit();
		db.edit().putString("BS", db.getString("BS", "").replace("*cposx*", cwpx.getText().toString())).commit();
		db.edit().putString("BS", db.getString("BS", "").replace("*cposy*", cwpy.getText().toString())).commit();
		db.edit().putString("BS", db.getString("BS", "").replace("*csizex*", cwsx.getText().toString())).commit();
		db.edit().putString("BS", db.getString("BS", "").replace("*csizey*", cwsy.getText().toString())).commit();
		db.edit().putString("BS", db.getString("BS", "").replace("*cpagesize*", maxmsgs.getText().toString())).commit();
		db.edit().putString("BS", db.getString("BS", "").replace("*hpw*", nhpw.getText().toString())).commit();
		db.edit().putString("BS", db.getString("BS", "").replace("*hph*", nhph.getText().toString())).commit();
		// Host and port come from the last "vip"/"vport" written by the connect button or a server
		// dialog, not from the connect tab's fields. If neither was ever written, both are left
		// empty.
		db.edit().putString("BS", db.getString("BS", "").replace("*host*", db.getString("vip", ""))).commit();
		db.edit().putString("BS", db.getString("BS", "").replace("*port*", db.getString("vport", ""))).commit();
		// The finished text replaces settings.ini in the game package's SAMP folder, and then the
		// edited fields are also stored in settings.cfg.
		FileUtil.writeFile(FileUtil.getExternalStorageDir().concat("/Android/data/com.rockstargames.gtasa/files/SAMP/settings.ini"), db.getString("BS", ""));
		_saveSets();
	}
	
	
	private void _runClient() {
		// Starts the launch activity of the client package. Every caller writes settings.ini first
		// through _applySettings. Without the client there is no launch intent, and the user is told.
		Intent _launch = getPackageManager().getLaunchIntentForPackage("com.rockstargames.gtasa");
		// getLaunchIntentForPackage gives null when the package is absent or has no launcher
		// activity, which is the case handled here.
		if (_launch != null) {
			startActivity(_launch);
		}
		else {
			SketchwareUtil.showMessage(getApplicationContext(), "The client is not installed.");
		}
	}
	
	
	/**
	 * Only the twelve text fields are written here; the debug and online flags and the host and
	 * port stay in "db".
	 */
	private void _saveSets() {
		// The folder is created before writing so the write has a directory to go into on a first
		// run.
		FileUtil.makeDir(FileUtil.getExternalStorageDir().concat("/SLauncher"));
		// The field order here is the index order _loadLastSaves reads back: nickname 0, password
		// 1, font name 2, font size 3, outline 4, chat x 5, chat y 6, chat width 7, chat height 8,
		// max messages 9, bar width 10, bar height 11. For example, nickname "Nick" with an empty
		// password starts the file as "Nick,,". Nickname and password go through _escapeField, so
		// a typed comma does not split the field.
		FileUtil.writeFile(FileUtil.getExternalStorageDir().concat("/SLauncher/settings.cfg"), _escapeField(nickname.getText().toString()).concat(",".concat(_escapeField(srvpass.getText().toString()).concat(",".concat(fontname.getText().toString().concat(",".concat(fontsize.getText().toString().concat(",".concat(fontoutline.getText().toString().concat(",".concat(cwpx.getText().toString().concat(",".concat(cwpy.getText().toString().concat(",".concat(cwsx.getText().toString().concat(",".concat(cwsy.getText().toString().concat(",".concat(maxmsgs.getText().toString().concat(",".concat(nhpw.getText().toString().concat(",".concat(nhph.getText().toString())))))))))))))))))))))));
	}
	
	
	/**
	 * Stores "%" as "%25" and "," as "%2C", so the text holds no field separator.
	 */
	private String _escapeField(final String _text) {
		// "%" must be escaped before ",": if the order were swapped, the "%" in a new "%2C" would
		// be escaped again. For example, "a,b%" becomes "a%2Cb%25".
		return _text.replace("%", "%25").replace(",", "%2C");
	}
	
	
	/**
	 * Reverses _escapeField.
	 */
	private String _unescapeField(final String _text) {
		// Undoing "%2C" before "%25" keeps a typed "%2C" intact. For example, stored "%252C" has
		// no "%2C" to match, then loses its "%25" and reads back as "%2C".
		return _text.replace("%2C", ",").replace("%25", "%");
	}
	
	
	private void _loadLastSaves() {
		// Reads twelve comma-separated fields, in the order _saveSets writes them. _checkConfig runs
		// earlier through _initCreate and writes the file when it is missing or blank, but the file
		// can still be unreadable, so eleven commas are appended and empty fields are kept: a
		// missing or blank field is read as blank.
		String[] sets = FileUtil.readFile(FileUtil.getExternalStorageDir().concat("/SLauncher/settings.cfg")).concat(",,,,,,,,,,,").split(",", -1);
		// Each field is first written to "db" under its own key, and the fields below are filled
		// from those keys.
		_setValue("nickname", _unescapeField(sets[0].trim()));
		_setValue("srvpass", _unescapeField(sets[1].trim()));
		_setValue("fontname", sets[2].trim());
		_setValue("fontsize", sets[3].trim());
		_setValue("fontoutline", sets[4].trim());
		_setValue("cwpx", sets[5].trim());
		_setValue("cwpy", sets[6].trim());
		_setValue("cwsx", sets[7].trim());
		_setValue("cwsy", sets[8].trim());
		_setValue("maxmsgs", sets[9].trim());
		_setValue("nhpw", sets[10].trim());
		_setValue("nhph", sets[11].trim());
		// Only non-blank stored values overwrite a field, so a blank one keeps the text the layout
		// started with.
		if (db.getString("nickname", "").trim().length() != 0) {
			nickname.setText(db.getString("nickname", ""));
		}
		if (db.getString("srvpass", "").trim().length() != 0) {
			srvpass.setText(db.getString("srvpass", ""));
		}
		if (db.getString("fontname", "").trim().length() != 0) {
			fontname.setText(db.getString("fontname", ""));
		}
		if (db.getString("fontsize", "").trim().length() != 0) {
			fontsize.setText(db.getString("fontsize", ""));
		}
		if (db.getString("fontoutline", "").trim().length() != 0) {
			fontoutline.setText(db.getString("fontoutline", ""));
		}
		if (db.getString("cwpx", "").trim().length() != 0) {
			cwpx.setText(db.getString("cwpx", ""));
		}
		if (db.getString("cwpy", "").trim().length() != 0) {
			cwpy.setText(db.getString("cwpy", ""));
		}
		if (db.getString("cwsx", "").trim().length() != 0) {
			cwsx.setText(db.getString("cwsx", ""));
		}
		if (db.getString("cwsy", "").trim().length() != 0) {
			cwsy.setText(db.getString("cwsy", ""));
		}
		if (db.getString("maxmsgs", "").trim().length() != 0) {
			maxmsgs.setText(db.getString("maxmsgs", ""));
		}
		if (db.getString("nhpw", "").trim().length() != 0) {
			nhpw.setText(db.getString("nhpw", ""));
		}
		if (db.getString("nhph", "").trim().length() != 0) {
			nhph.setText(db.getString("nhph", ""));
		}
		if (db.getString("debug", "").trim().length() != 0) {
			if (db.getString("debug", "").equals("true")) {
				
			}
		}
		if (db.getString("online", "").trim().length() != 0) {
			if (db.getString("online", "").equals("true")) {
				
			}
		}
		// The flags default to debug "false" and online "true" when they have never been stored.
		if (db.getString("debug", "").trim().length() == 0) {
			_setValue("debug", "false");
		}
		if (db.getString("online", "").trim().length() == 0) {
			_setValue("online", "true");
		}
	}
	
	
	private void _playAnimation(final View _view) {
		// Dims the pressed view to half opacity; the timer task brings it back to full opacity
		// after 50 ms.
		_view.setAlpha(0.5f);
		task = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// View changes must happen on the UI thread, not on the Timer thread where
						// run is called.
						_view.setAlpha(1f);
					}
				});
			}
		};
		_timer.schedule(task, 50);
	}
	
	
	/**
	 * The warning appears only when the SAMP folder is missing, and both buttons simply close it.
	 * The file path is built from FileUtil.getExternalStorageDir.
	 */
	private void _checkSAMP() {
		if (!FileUtil.isExistFile(FileUtil.getExternalStorageDir().concat("/Android/data/com.rockstargames.gtasa/files/SAMP"))) {
			samp_dialog.setTitle("Attention!");
			samp_dialog.setMessage("Installation GTA: SA-MP is not detected, please install the client for continue(Press 'info' button on header).");
			samp_dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					
				}
			});
			samp_dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					
				}
			});
			samp_dialog.create().show();
		}
	}
	
	
	/**
	 * Appends two fixed rows and attaches a new adapter over the same list each time. Callers
	 * either start from an empty list or clear it first.
	 */
	private void _addHostedServers() {
		HashMap<String, Object> map;
		map = new HashMap<>();
		map.put("item", "[1] AxwellWorld");
		server.add(map);
		HashMap<String, Object> map1;
		map1 = new HashMap<>();
		map1.put("item", "[2] Flin RP");
		server.add(map1);
		servers.setAdapter(new ServersAdapter(server));
	}
	
	
	/**
	 * The tab number is compared as a double with 0, 1 and 2. The chosen tab's button gets
	 * 0xFF424242 and the others 0xFF212121, and any other value changes nothing.
	 */
	private void _showTab(final double _tab) {
		if (_tab == 0) {
			_playEffect(0);
			servers_bg.setVisibility(View.GONE);
			bg.setVisibility(View.VISIBLE);
			connect_bg.setVisibility(View.GONE);
			play_btn.setBackgroundColor(0xFF424242);
			srvs_btn.setBackgroundColor(0xFF212121);
			connectm_btn.setBackgroundColor(0xFF212121);
			_showHeaderTools();
		}
		if (_tab == 1) {
			_playEffect(1);
			servers_bg.setVisibility(View.VISIBLE);
			bg.setVisibility(View.GONE);
			connect_bg.setVisibility(View.GONE);
			play_btn.setBackgroundColor(0xFF212121);
			srvs_btn.setBackgroundColor(0xFF424242);
			connectm_btn.setBackgroundColor(0xFF212121);
			// Clearing first keeps the list at two rows; without it, each visit to tab 1 would add
			// two more.
			server.clear();
			_addHostedServers();
			_hideHeaderTools();
		}
		if (_tab == 2) {
			_playEffect(2);
			servers_bg.setVisibility(View.GONE);
			bg.setVisibility(View.GONE);
			connect_bg.setVisibility(View.VISIBLE);
			play_btn.setBackgroundColor(0xFF212121);
			srvs_btn.setBackgroundColor(0xFF212121);
			connectm_btn.setBackgroundColor(0xFF424242);
			// Refills host and port from "kip"/"kport" and refreshes the toggle colours each time
			// the connect tab opens.
			_loadLastFCSets();
			_hideHeaderTools();
			_fixElements();
		}
	}
	
	
	/**
	 * Builds the dialog for a tapped server. With experimental mode on (status not "default"),
	 * Connect stores that server's host and port and launches, and "Move to FC" fills the connect
	 * tab. In default mode, Run launches with whatever host and port are already stored, and
	 * Install opens a link. Positions other than 0 and 1 show nothing.
	 */
	private void _goServer(final double _position) {
		if (!db.getString("status", "").equals("default")) {
			if (_position == 0) {
				server_dialog.setTitle("AxwellWorld");
				server_dialog.setMessage("AxwellWorld is a free server for testing the capabilities of a mobile client.");
				server_dialog.setPositiveButton("Connect", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						// The server's host and port go into "vip"/"vport" before _applySettings,
						// which reads them for *host* and *port*.
						_setValue("vip", "203.0.113.10");
						_setValue("vport", "7778");
						_applySettings();
						_runClient();
					}
				});
				server_dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				server_dialog.setNeutralButton("Move to FC", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						// _setFC also stores the values in "kip"/"kport", so _loadLastFCSets
						// inside _showTab(2) shows the same host and port.
						_setFC("203.0.113.10", "7778");
						_showTab(2);
					}
				});
				server_dialog.create().show();
			}
			if (_position == 1) {
				server_dialog.setTitle("Flin RP");
				server_dialog.setMessage("Flin RP is a most popular and only roleplay on a mobile platform.");
				server_dialog.setPositiveButton("Connect", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						_setValue("vip", "server-two.example");
						_setValue("vport", "7771");
						_applySettings();
						_runClient();
					}
				});
				server_dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				server_dialog.setNeutralButton("Move to FC", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						_setFC("server-two.example", "7771");
						_showTab(2);
					}
				});
				server_dialog.create().show();
			}
		}
		else {
			if (_position == 0) {
				server_dialog.setTitle("AxwellWorld");
				server_dialog.setMessage("AxwellWorld is a free server for testing the capabilities of a mobile client.");
				server_dialog.setPositiveButton("Run", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						// No host or port is set here, so settings.ini gets the last "vip"/"vport"
						// stored, or empty values if none was ever stored.
						_applySettings();
						_runClient();
					}
				});
				server_dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				server_dialog.setNeutralButton("Install", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						// The link button reuses the shared intent i, resetting its action and URI
						// before starting the browser.
						i.setAction(Intent.ACTION_VIEW);
						i.setData(Uri.parse("https://downloads.example/client"));
						startActivity(i);
					}
				});
				server_dialog.create().show();
			}
			if (_position == 1) {
				server_dialog.setTitle("Flin RP");
				server_dialog.setMessage("Flin RP is a most popular and only roleplay on a mobile platform.");
				server_dialog.setPositiveButton("Run", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						_applySettings();
						_runClient();
					}
				});
				server_dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				server_dialog.setNeutralButton("Install", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						i.setAction(Intent.ACTION_VIEW);
						i.setData(Uri.parse("https://downloads.example/server-two-client"));
						startActivity(i);
					}
				});
				server_dialog.create().show();
			}
		}
	}
	
	
	private void _hideHeaderTools() {
		htools_bg.setVisibility(View.GONE);
	}
	
	
	private void _showHeaderTools() {
		htools_bg.setVisibility(View.VISIBLE);
	}
	
	
	private void _setValue(final String _key, final String _value) {
		// commit writes synchronously, so a read right after this call, as in _fixElements,
		// already sees the new value.
		db.edit().putString(_key, _value).commit();
	}
	
	
	private void _checkConfig() {
		// A missing file, or one with only whitespace, is written by _saveSets. At this point in
		// startup _loadLastSaves has not run, so the fields still hold the layout's starting text.
		if (!FileUtil.isFile(FileUtil.getExternalStorageDir().concat("/SLauncher/settings.cfg")) || FileUtil.readFile(FileUtil.getExternalStorageDir().concat("/SLauncher/settings.cfg")).trim().length() == 0) {
			_saveSets();
		}
	}
	
	
	private void _fixElements() {
		// Normalises the two flags and colours the buttons. A blank debug becomes "false" (red)
		// and a blank online becomes "true" (green). A stored "true" or "false" is written back
		// unchanged and gets its colour. Any other value keeps its text and stored value.
		if (db.getString("debug", "").trim().length() == 0) {
			debug.setTextColor(0xFFB71C1C);
			_setValue("debug", "false");
		}
		if (db.getString("debug", "").equals("true")) {
			debug.setTextColor(0xFF76FF03);
			_setValue("debug", "true");
		}
		if (db.getString("debug", "").equals("false")) {
			debug.setTextColor(0xFFB71C1C);
			_setValue("debug", "false");
		}
		if (db.getString("online", "").trim().length() == 0) {
			online.setTextColor(0xFF76FF03);
			_setValue("online", "true");
		}
		if (db.getString("online", "").equals("true")) {
			online.setTextColor(0xFF76FF03);
			_setValue("online", "true");
		}
		if (db.getString("online", "").equals("false")) {
			online.setTextColor(0xFFB71C1C);
			_setValue("online", "false");
		}
	}
	
	
	private void _loadLastFCSets() {
		// Blank stored values leave the fields as they are, so the first visit to tab 2 keeps the
		// layout's text.
		if (db.getString("kip", "").trim().length() != 0) {
			host.setText(db.getString("kip", ""));
		}
		if (db.getString("kport", "").trim().length() != 0) {
			port.setText(db.getString("kport", ""));
		}
	}
	
	
	private void _setFC(final String _ip, final String _port) {
		// Fills the connect fields and stores the same values, so the tab and "kip"/"kport" agree.
		host.setText(_ip);
		port.setText(_port);
		_setValue("kip", _ip);
		_setValue("kport", _port);
	}
	
	
	/**
	 * "default" is the only value the title handler and _goServer treat as experimental mode off.
	 * The connect tab button is hidden and the quick-play icon shown.
	 */
	private void _hideExperemental() {
		connectm_btn.setVisibility(View.GONE);
		fp_btn.setVisibility(View.VISIBLE);
		_setValue("status", "default");
	}
	
	
	private void _showExperemental() {
		connectm_btn.setVisibility(View.VISIBLE);
		fp_btn.setVisibility(View.GONE);
		// Any value other than "default" counts as experimental on. This one shows the connect tab
		// button and hides the quick-play icon.
		_setValue("status", "experemental");
	}
	
	
	/**
	 * Fades the chosen panel in over three steps: alpha 0.6 at once, 0.8 after 100 ms, then 1
	 * after 50 ms more. The second task is built and scheduled from the UI thread once the first
	 * one has run.
	 */
	private void _playEffect(final double _tab) {
		if (_tab == 0) {
			bg.setAlpha(0.6f);
			task = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							bg.setAlpha(0.8f);
							task = new TimerTask() {
								@Override
								public void run() {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											bg.setAlpha(1f);
										}
									});
								}
							};
							_timer.schedule(task, 50);
						}
					});
				}
			};
			_timer.schedule(task, 100);
		}
		if (_tab == 1) {
			servers_bg.setAlpha(0.6f);
			task = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							servers_bg.setAlpha(0.8f);
							task = new TimerTask() {
								@Override
								public void run() {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											servers_bg.setAlpha(1f);
										}
									});
								}
							};
							_timer.schedule(task, 50);
						}
					});
				}
			};
			_timer.schedule(task, 100);
		}
		if (_tab == 2) {
			connect_bg.setAlpha(0.6f);
			task = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							connect_bg.setAlpha(0.8f);
							task = new TimerTask() {
								@Override
								public void run() {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											connect_bg.setAlpha(1f);
										}
									});
								}
							};
							_timer.schedule(task, 50);
						}
					});
				}
			};
			_timer.schedule(task, 100);
		}
	}
	
	
	/**
	 * List adapter for the server rows. Each row inflates R.layout.servers and shows the row's
	 * "item" text.
	 */
	public class ServersAdapter extends BaseAdapter {
		/**
		 * The list given by _addHostedServers, which is the activity's server list itself.
		 */
		ArrayList<HashMap<String, Object>> _data;
		
		public ServersAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			// The row id is simply its position.
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			// A recycled row view is reused as it is; only a null one is inflated.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.servers, null);
			}
			
			final TextView servergrah = (TextView) _view.findViewById(R.id.servergrah);
			
			// The text is read from the activity's server list at this position. That is the same
			// list passed in as _data, so both give the same row.
			servergrah.setText(server.get(_position).get("item").toString());
			
			return _view;
		}
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// getLocationInWindow fills index 0 with x and index 1 with y, in pixels relative to the
		// window.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// Both bounds are inclusive: min 1 and max 6 give nextInt(6) + 1, so 1 to 6. Equal bounds
		// give nextInt(1), which always returns min, and max below min makes nextInt throw
		// IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// Only entries marked true are kept, and each key is a row position, added as a double.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts density-independent pixels to pixels with the display's metrics; at density
		// 2.0, an input of 10 gives 20.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
