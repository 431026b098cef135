/*
 * Runs an offline map screen as an Android activity that passes most user actions to a page
 * holder. The holder is fetched from a shared object repository using the intent's "holder" extra.
 * onCreate must finish before the other handlers run, because it sets up the holder, the title
 * view and the optional position button that they use. Menu selections and command clicks first
 * save the map focus point as latitude and longitude settings, then forward the command id to the
 * holder. The position button and an attention dialog together toggle follow mode, choosing
 * between GPS and network positioning through the shared showByNetwork flag.
 */
package exir.pageManager;

import android.SabaGPSConnectionProvidor;
import android.SabaInternetConnectionProvidor;
import android.SamaIntent;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.saba.R;
import com.ralvivik.samaMap.TransparentMapAdvancePortlet;

import exir.datasourceManager.ExirAndroidSqliteManager;
import exir.module.ModuleItem;
import exir.systemCommand.ExirSystemCommandRunner;
import exir.utils.ExirDebugger;
import exir.workflowManager.ExirWorkflowEngine;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sama.framework.advancemap.SamaMapPos;
import sama.framework.app.AppViewer;
import sama.framework.db.StorableObject;
import sama.framework.gps.GPSConnector;
import sama.framework.menu.Command;

import utils.android.SabaObjectRepository;

public class ExirMapAdvancePage extends TransparentMapAdvancePortlet {

	/**
	 * Holds the page most recently constructed or created; getInstance returns it, and the push
	 * alert dialog in onCreate is built with it.
	 */
	private static ExirMapAdvancePage instance;

	public static int _SendSMS = 0x32b;

	/**
	 * Passes each message posted here to handleSMSMessage, on the thread that created the page.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handleSMSMessage(msg);
		}
	};

	/**
	 * Used when the system creates the activity; the holder is looked up later in onCreate.
	 */
	public ExirMapAdvancePage() {
		super(null);

		ExirMapAdvancePage.instance = this;
	}

	/**
	 * Receives the page's commands, signals and back handling; onCreate replaces it with the
	 * repository object named in the intent.
	 */
	public ExirMapPageHolder holder;

	public ExirMapAdvancePage(ExirMapPageHolder holder) {
		super(null);

		this.holder = holder;

		ExirMapAdvancePage.instance = this;
	}

	public static ExirMapAdvancePage getInstance() {
		return ExirMapAdvancePage.instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Without the shared repository the holder cannot be looked up, so the app exits instead
		// of building the page.
		if (SabaObjectRepository.instance == null) {

			exitApplicationOnInit(savedInstanceState);

		} else {

			super.onCreate(savedInstanceState);

			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

			if (this.appViewer == null)
				this.appViewer = AppViewer.getInstance();

			this.appViewer.setActivePortletWithoutStart(this.getIntent());

			this.appViewer.setActiveActivity(this);

			setMapContentView();

			initMenus();

			this.samaIntent = new SamaIntent(this.getIntent());

			// A pending push alert is shown once: the setting is cleared before the dialog opens,
			// so the alert does not appear again on the next creation.
			String pushAlert = ExirSystemCommandRunner.androidGetSetting(
					null,"pushAlert");
			
			if (pushAlert != null && pushAlert.length() > 0
					&& this.getPackageName().equals("com.ralvivik.rahtooshe")) {
				ExirSystemCommandRunner.androidSaveSetting(null,"pushAlert", "");
				ExirDebugger.println("pushAlert  " + pushAlert);
				AlertDialog.Builder alert = new AlertDialog.Builder(
						getInstance());
				alert.setMessage(pushAlert);
				alert.setNegativeButton("بستن",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whiichButton) {

							}
						});
				alert.create().show();
			}

			// The intent's "holder" extra is the repository key, 0 when absent; the stored object
			// must be an ExirMapPageHolder or the cast throws.
			holder = (ExirMapPageHolder) SabaObjectRepository.getInstance()
					.getObject(this.getIntent().getIntExtra("holder", 0));

			androidAfterOnCreate();

			// Advance maps load extra data only when a map file name is set; other maps always
			// call addOtherData.
			if (holder.isMapAdvance) {
				String mapFileName = holder.getMapFileName();
				if (mapFileName != null) {
					holder.addOtherDataAdvance(this, mapFileName);
				}

			} else {
				holder.addOtherData();
			}

			if (showFriend && this.friendMsg != null) {
				this.handleSMSMessage(friendMsg);
			}

			holder.androidInitDefaultCommands();

			instance = this;
			ImageButton btnZoomIn = (ImageButton) findViewById(R.id.btnZoomIn);
			btnZoomIn.setOnClickListener(getZoomClickistener(true));

			ImageButton btnZoomOut = (ImageButton) findViewById(R.id.btnZoomOut);
			btnZoomOut.setOnClickListener(getZoomClickistener(false));

			// The title starts with the current zoom level; setLayerStatus overwrites it later.
			tvTitle = (TextView) findViewById(R.id.tvTitle);
			tvTitle.setText("zoom: " + currentZoom + " (آفلاین)");
			// btnMyPossition stays null without map layers, which is why changeIcon checks it.
			if (isMapLayers) {
				btnMyPossition = findViewById(R.id.btnMyPossition);
				// the GPS button turns follow mode on and off
				btnMyPossition.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						resetMyPositionStatus(false);
					}
				});
			}

		}
	}

	/**
	 * Builds one listener for both zoom buttons; the flag chooses zoomIn or zoomOut.
	 */
	private View.OnClickListener getZoomClickistener(final boolean zoomIn) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (zoomIn)
					zoomIn();
				else
					zoomOut();
			}
		};
	}

	protected void androidAfterOnCreate() {
		holder.androidAfterPageCreate(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Shows the sliding menu in place of the standard options menu.
		super.showSlidingMenu();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.showSlidingMenu();
		savePointInTable();

		holder.doCommand(item.getItemId());

		return true;
	}

	// Stores the current map focus point in the settings
	private void savePointInTable() {
		// y is latitude and x is longitude; each is stored as its decimal string, so 35.7 becomes
		// "35.7".
		SamaMapPos mp = getMapFocusPointInLatLon();

		String lati = mp.y + "";
		ExirSystemCommandRunner.androidSaveSetting(
				null, "latitude", lati);
		String longi = mp.x + "";
		ExirSystemCommandRunner.androidSaveSetting(
				null, "longitude", longi);

	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		boolean ret;

		// Only the menu key is handled here; every other key goes to the parent.
		switch (keycode) {
		case KeyEvent.KEYCODE_MENU:
			super.showSlidingMenu();
			ret = true;
			break;

		default:
			ret = super.onKeyDown(keycode, event);
			break;
		}

		return ret;
	}

	@Override
	public void onBackPressed() {
		// Back is offered first to the parent map, then to the holder; only when neither consumes
		// it does the page run the back command and close.
		if (super.handleBackPress())
			return;

		if (holder.androidHandleOnBackPressed()) {
			return;
		}
		returnCommand();
	};

	@Override
	public void commandAction(Command command) {

		super.commandAction(command);
	}

	public void returnCommand() {
		// Runs the holder's back command, then closes the activity.
		holder.doBackCommand();
		this.finish();
	}

	public boolean doDetailSignal(int _MapPointId) {
		return holder.doDetailSignal(_MapPointId);
	}

	@Override
	public boolean doLayersSignal() {
		return holder.doLayersSignal();
	}

	// A signal may carry a value in the form "key:value"
	public boolean doSignal(String signal) {
		String singanlStr = null;
		String signalValue = null;
		boolean status = true;

		// Splitting with limit -1 keeps an empty value, so "selectedParcel:" gives the key
		// "selectedParcel" and the value "".
		if (signal.contains(":")) {
			String[] tokens = signal.split(":", -1);
			singanlStr = tokens[0];
			signalValue = tokens[1];
		} else {
			singanlStr = signal;
		}

		// Only selectedParcel has its value stored in the settings; the holder receives just the
		// key.
		if (singanlStr.equals("selectedParcel"))
			ExirSystemCommandRunner.androidSaveSetting(null, "selectedParcel", signalValue);
		// Any exception from the holder is printed and reported as false.
		try {
			holder.doSignal(singanlStr);

		} catch (Exception e) {
			e.printStackTrace();
			status = false;
		}
		return status;
	}

	public void StartRouting() {
		holder.startRouting();
	}

	@Override
	public void setLayerStatus(String string) {
		tvTitle.setText(string);

	}

	@Override
	public void setLayerAttention(String string, String type) {

		// Callers pass "" to clear the attention, so an empty string shows no dialog.
		if (string.length() != 0) {
			AttentionDialogClass ad = new AttentionDialogClass(this, type
					.equals("gps"), string);
			ad.show();
		}

	}

	@Override
	public void resetMyPositionStatus(boolean onMapMove) {
		// A button press (onMapMove false) always gets here, but a map move does so only while
		// follow mode is on, so moving the map turns following off.
		if (showMyLocation || !onMapMove) {
			boolean shouldReset = true;
			if (!SabaGPSConnectionProvidor.checkGPSConnection(false)) {
				// With GPS off, the warning appears unless network positioning was already chosen.
				if (!showByNetwork) {
					String string = "جی.پی.اس خاموش میباشد";
					setLayerAttention(string, "gps");
				}

				// Without GPS, continue only when positioning by network is allowed and available
				if (!(SabaGPSConnectionProvidor.checkNetworkConnection()
						&& showByNetwork)) {
					shouldReset = false;
				}

			}
			if (shouldReset) {
				GPSConnector.getInstance().reset();

				setLayerAttention("", "");
				// Follow mode flips only after the checks pass; when it turns on, the map centers
				// on the last fix if GPS is already connected.
				showMyLocation = !showMyLocation;
				changeIcon();

				if (showMyLocation) {
					startGPS();

					if (GPSConnector.getInstance()._Connected) {
						this.setMapCenter(
								GPSConnector.getInstance()._LastLatitude,
								GPSConnector.getInstance()._LastLongitude, true);
					}
				}

			}
		}

	}

	@Override
	public void changeIcon() {
		// The icon shows receiving when following with a fix, connecting (not clickable) while
		// waiting for one, and disconnected when follow mode is off.
		if (btnMyPossition != null)
			if (showMyLocation) {
				if (GPSConnector.getInstance()._Connected) {
					btnMyPossition
							.setBackgroundResource(R.drawable.gps_receiving);
					btnMyPossition.setClickable(true);
				} else {
					btnMyPossition
							.setBackgroundResource(R.drawable.gps_connecting);
					btnMyPossition.setClickable(false);
				}
			} else {
				btnMyPossition.setBackgroundResource(R.drawable.gps_disconnected);
				btnMyPossition.setClickable(true);
			}

	}

	@Override
	public void onCommandClicked(int id) {
		// As with menu items, the focus point is saved before the holder runs the command.
		savePointInTable();
		holder.doCommand(id);
	}

	@Override
	public void markerLabelClicked(int pointId) {
		holder.doMarkerLabelSignal(pointId);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// After each lifecycle callback exactly one of these flags is true; the isX1 getters
		// expose them.
		mResumed1 = false;
		mPuased1 = true;
		mStoped1 = false;
		mDestroyed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		mResumed1 = true;
		mPuased1 = false;
		mStoped1 = false;
		mDestroyed = false;
	}

	@Override
	protected void onStop() {
		super.onStop();

		mResumed1 = false;
		mPuased1 = false;
		mStoped1 = true;
		mDestroyed = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		mResumed1 = false;
		mPuased1 = false;
		mStoped1 = false;
		mDestroyed = true;
	}

	/**
	 * Lifecycle flags set by the callbacks above; all are false until the first of those callbacks
	 * runs.
	 */
	boolean mResumed1, mPuased1, mStoped1, mDestroyed;

	/**
	 * Set by the attention dialog's first button for GPS warnings; it lets follow mode start
	 * without GPS when network positioning is available.
	 */
	public boolean showByNetwork;

	public boolean isResumed1() {
		return mResumed1;
	}

	public boolean isPuased1() {
		return mPuased1;
	}

	public boolean isStoped1() {
		return mStoped1;
	}

	public boolean isDestroyed1() {
		return mDestroyed;
	}

	@Override
	public Cursor queryParcels(String query) {
		// A minimal module item with server id 426 only supplies a data path; its other methods
		// return null or do nothing. The query runs against a fixed database file.
		ModuleItem moduleItem = new ModuleItem(426) {

			@Override
			public ModuleItem createModule(int serverId) {
				return null;
			}

			@Override
			public ModuleItem createModule(int serverId, String packageName) {
				return null;
			}

			@Override
			public ExirWorkflowEngine makeWorkFlow() {

				return null;
			}

			@Override
			public StorableObject loadObject(DataInputStream is)
					throws IOException {
				return null;
			}

			@Override
			public void saveObject(DataOutputStream os) throws IOException,
					Exception {

			}

			@Override
			public String getDataCPath() {
				return "/s/s426/d426.x";
			}
		};
		moduleItem.serverId = 426;
		ExirAndroidSqliteManager exirAndroidSqliteManager = new ExirAndroidSqliteManager(
				moduleItem);
		exirAndroidSqliteManager
				.setDatabasePath("/data/data/com.ralvivik.post/post/Database426.x.s");
		return exirAndroidSqliteManager.rawQuery(query);
	}

	/**
	 * A dialog with two buttons. For GPS warnings the first button switches to network positioning
	 * and retries follow mode; otherwise it switches to offline mode. The second button opens the
	 * GPS settings or runs the internet check, and both buttons clear the attention and close the
	 * dialog.
	 */
	public class AttentionDialogClass extends Dialog {

		private boolean isGPS;

		private String string;
		public Activity activity;
		public Dialog dialog;
		public Button doWhat, setting;

		public AttentionDialogClass(Activity a, boolean isGPS, String string) {
			super(a);
			this.activity = a;

			this.isGPS = isGPS;
			this.string = string;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The no-title feature must be requested before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.map_main_attention_dialog);
			tvAttention = (TextView) findViewById(R.id.tvAttention);
			tvAttention.setText(string);
			doWhat = (Button) findViewById(R.id.btnDowhat);
			doWhat.setText((isGPS ? "شبکه" : "آفلاین"));

			setting = (Button) findViewById(R.id.btnSetting);

			View.OnClickListener listener = (isGPS ? new View.OnClickListener() {
				public void onClick(View v) {
					showByNetwork = true;
					ExirMapAdvancePage.this.setLayerAttention("", "");
					ExirMapAdvancePage.this.resetMyPositionStatus(false);
					dismiss();

				}
			} : new View.OnClickListener() {
				public void onClick(View v) {
					showOffline = true;
					ExirMapAdvancePage.this.setLayerAttention("", "");
					dismiss();

				}
			});

			doWhat.setOnClickListener(listener);

			setting.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (isGPS)
						SabaGPSConnectionProvidor.showGPSSettings();
					else
						SabaInternetConnectionProvidor.checkInternetConnection();
					ExirMapAdvancePage.this.setLayerAttention("", "");
					dismiss();

				}
			});

		}
	}

	/**
	 * Found in the dialog's onCreate but stored on the page.
	 */
	private TextView tvAttention;
	private TextView tvTitle;
	private View btnMyPossition;

}
