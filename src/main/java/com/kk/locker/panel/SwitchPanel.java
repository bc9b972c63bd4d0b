/*
 * A quick-settings panel view inflated from a layout. It holds toggle buttons for mobile data,
 * Wi-Fi, Bluetooth, airplane mode and the torch, launcher buttons that start PanelActiivity with a
 * static actionType code, media buttons, and brightness and volume sliders. All thirteen buttons
 * share one touch listener and route clicks to onClick, which compares the view against each field
 * in turn. A receiver registered on the application context gets media broadcasts until release. A
 * 1x1 surface serves as the camera preview target while the torch is on.
 */
package com.kk.locker.panel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.kk.locker.R;
import com.kk.locker.util.AppUtil;
import com.umeng.analytics.MobclickAgent;

public class SwitchPanel extends LinearLayout implements SurfaceHolder.Callback, View.OnClickListener {
	private ImageView cameraButton;
	private ImageView calculatorButton;
	private ImageView clockButton;
	private ImageView phoneButton;
	private ImageView mobileDataButton;
	private ImageView playPauseButton;
	private ImageView nextButton;
	private ImageView previousButton;
	private ImageView torchButton;
	/**
	 * True while this view holds an open camera with torch mode set and preview running; it is
	 * cleared whenever that camera is released.
	 */
	private boolean torchOn;
	private ImageView wifiButton;
	private ImageView bluetoothButton;
	private ImageView airplaneButton;
	private ImageView closeButton;
	Context context;
	private LayoutInflater inflater;
	/**
	 * Opened lazily on the first torch-on and released on torch-off, on a torch failure, or in
	 * release.
	 */
	private Camera camera;
	private SurfaceHolder previewHolder;
	private SeekBar brightnessBar;
	private SeekBar volumeBar;
	private int currentVolume;
	private AudioManager audioManager;
	TextView musicLabel;
	private BroadcastReceiver statusReceiver;
	/**
	 * A local guess of the player state, used only to pick the play-pause icon. It starts true,
	 * flips on each play-pause press, and is set true by next and previous.
	 */
	private boolean playing;
	public final View.OnTouchListener touchListener;
	
	/**
	 * Static and never written within this class, so any value is shared by every instance.
	 */
	public static String artist;
	
	public static String track;

	/**
	 * All three constructors set playing, statusReceiver and touchListener before initViews,
	 * because initViews wires the listener and registers the receiver.
	 */
	public SwitchPanel(Context context) {
		super(context);
		this.playing = true;
		this.statusReceiver = new MediaStatusReceiver(this);
		this.touchListener = new ButtonTouchListener(this); 
		initViews(context);
	}

	public SwitchPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.playing = true;
		this.statusReceiver = new MediaStatusReceiver(this);
		this.touchListener = new ButtonTouchListener(this);
		initViews(context);
	}

	public SwitchPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.playing = true;
		this.statusReceiver = new MediaStatusReceiver(this);
		this.touchListener = new ButtonTouchListener(this);
		initViews(context);
	}

	/**
	 * Inflates R.layout.switch_panel directly into this LinearLayout, then finds and wires each
	 * control by id, so every id looked up below must exist in that layout.
	 */
	private void initViews(Context context) {
		
		try {
			this.context = context;
			this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.inflater.inflate(R.layout.switch_panel, this);
		} catch (Exception e) {
			
		}
		this.closeButton = (ImageView)findViewById(R.id.switch_close);
		this.mobileDataButton = (ImageView)findViewById(R.id.switch_data);
		this.airplaneButton = (ImageView)findViewById(R.id.switch_airplane);
		this.wifiButton = (ImageView)findViewById(R.id.switch_wifi);
		this.bluetoothButton = (ImageView)findViewById(R.id.switch_bluetooth);
		this.previousButton = (ImageView)findViewById(R.id.switch_previous);
		this.playPauseButton = (ImageView)findViewById(R.id.switch_play);
		if (AppUtil.getPlayingMusicApp() != null) {
			this.playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.panel_btn_stop_normal));
		} else {
			this.playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.panel_btn_play_normal));
		}
		this.nextButton = (ImageView)findViewById(R.id.switch_forward);
		this.cameraButton = (ImageView)findViewById(R.id.switch_camera);
		this.phoneButton = (ImageView)findViewById(R.id.switch_call);
		this.clockButton = (ImageView)findViewById(R.id.switch_clock);
		this.calculatorButton = (ImageView)findViewById(R.id.switch_calc);
		this.torchButton = (ImageView)findViewById(R.id.switch_flash);
		// Each button gets the shared touch listener here and this panel as click listener below;
		// onClick decides the action by which field the view is.
		this.closeButton.setOnTouchListener(this.touchListener);
		this.mobileDataButton.setOnTouchListener(this.touchListener);
		this.airplaneButton.setOnTouchListener(this.touchListener);
		this.wifiButton.setOnTouchListener(this.touchListener);
		this.bluetoothButton.setOnTouchListener(this.touchListener);
		this.cameraButton.setOnTouchListener(this.touchListener);
		this.phoneButton.setOnTouchListener(this.touchListener);
		this.clockButton.setOnTouchListener(this.touchListener);
		this.calculatorButton.setOnTouchListener(this.touchListener);
		this.torchButton.setOnTouchListener(this.touchListener);
		this.previousButton.setOnTouchListener(this.touchListener);
		this.playPauseButton.setOnTouchListener(this.touchListener);
		this.nextButton.setOnTouchListener(this.touchListener);
		this.closeButton.setOnClickListener(this);
		this.mobileDataButton.setOnClickListener(this);
		this.airplaneButton.setOnClickListener(this);
		this.wifiButton.setOnClickListener(this);
		this.bluetoothButton.setOnClickListener(this);
		this.cameraButton.setOnClickListener(this);
		this.phoneButton.setOnClickListener(this);
		this.clockButton.setOnClickListener(this);
		this.calculatorButton.setOnClickListener(this);
		this.torchButton.setOnClickListener(this);
		this.previousButton.setOnClickListener(this);
		this.playPauseButton.setOnClickListener(this);
		this.nextButton.setOnClickListener(this);
		this.brightnessBar = ((SeekBar)findViewById(R.id.switch_brightness_seekbar));
		// 0 to 255 is the range of the system screen-brightness setting; BrightnessSeekListener
		// handles changes.
		this.brightnessBar.setMax(255);
		this.brightnessBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
		this.audioManager = ((AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE));
		this.currentVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		this.volumeBar = ((SeekBar)findViewById(R.id.switch_volume_seekbar));
		this.volumeBar.setMax(255);
		// The volume bar also spans 0 to 255 but starts at the raw music-stream volume, so a
		// volume of 7 first shows as progress 7 of 255 until refreshStates sets AppUtil.getVolume.
		this.volumeBar.setProgress(this.currentVolume);
		this.volumeBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
		// Gives the toggle highlights and slider positions for the first open; PanelGestureView
		// calls refreshStates again on later opens.
		refreshStates();
		this.musicLabel = ((TextView)findViewById(R.id.switch_music_label));
		if (AppUtil.getPlayingMusicApp() != null) {
			this.musicLabel.setVisibility(View.VISIBLE);
		} else {
			this.musicLabel.setVisibility(View.GONE);
		}
		// The preview surface is shrunk to 1x1 px, drawn on top with a transparent format, and
		// still gives the camera a preview display for the torch.
		SurfaceView previewView = (SurfaceView)findViewById(R.id.switch_preview);
		ViewGroup.LayoutParams params = previewView.getLayoutParams();
		params.width = 1;
		params.height = 1;
		previewView.setLayoutParams(params);
		previewView.setZOrderOnTop(true);
		this.previewHolder = previewView.getHolder();
		this.previewHolder.addCallback(this);
		this.previewHolder.setFormat(PixelFormat.TRANSPARENT);
		// Covers the app's own media action plus common music player broadcasts. The receiver is
		// registered on the application context, not on this view, until release.
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_media_controller_status_open");
		filter.addAction("com.ting.mp3.playinfo_changed");
		filter.addAction("com.android.music.metachanged");
		filter.addAction("com.android.music.queuechanged");
		filter.addAction("com.android.music.playbackcomplete");
		filter.addAction("com.android.music.playstatechanged");
		this.context.getApplicationContext().registerReceiver(this.statusReceiver, filter);
	}

	
	/**
	 * Mirrors the current system state into the four toggle highlights and both sliders. An
	 * exception from any step is swallowed, and the steps after it are skipped.
	 */
	public final void refreshStates() {
		try {
			this.mobileDataButton.setSelected(AppUtil.isMobileDataEnabled(this.context));
			this.bluetoothButton.setSelected(AppUtil.isBluetoothEnabled());
			this.airplaneButton.setSelected(AppUtil.isAirplaneModeOn(this.context));
			this.wifiButton.setSelected(AppUtil.isWifiEnabled(this.context));
			this.brightnessBar.setProgress(AppUtil.getBrightness(this.context));
			this.volumeBar.setProgress(AppUtil.getVolume(this.context));
		} catch (Exception e) {
			
		}
	}

	@Override
	public void onClick(View view) {
		// Each branch tests a different field, so only one runs per click. Close only sends the
		// action_close_switch_panel broadcast; no window is removed here.
		if (view == closeButton) {
			context.sendBroadcast(new Intent("com.kk.locker.action_close_switch_panel"));
		}

		if (view == this.mobileDataButton) {
			// Data and Wi-Fi are kept exclusive: enabling data turns Wi-Fi off and clears its
			// highlight. The new data state comes from the system, not from the button, and the
			// highlight is set to the inverse of that state.
			boolean dataSelected = AppUtil.isMobileDataEnabled(this.context);
			if (dataSelected) {
				AppUtil.setMobileDataEnabled(this.context, false);
			} else {
				AppUtil.setMobileDataEnabled(this.context, true);
				if (AppUtil.isWifiEnabled(context)) {
					wifiButton.setSelected(false);
					AppUtil.setWifiEnabled(context, false);
				}
			}
			mobileDataButton.setSelected(!dataSelected);
			MobclickAgent.onEvent(context, "panel_click_data");
		}
		if (view == wifiButton) {
			try {
				// Wi-Fi toggles from the button's highlight rather than from the system state, and
				// turning it on also turns mobile data off. Any failure is swallowed.
				boolean selected = wifiButton.isSelected();
				AppUtil.setWifiEnabled(context, !selected);
				wifiButton.setSelected(!selected);
				if (!selected) {
					mobileDataButton.setSelected(false);
					AppUtil.setMobileDataEnabled(context, false);
				}
				MobclickAgent.onEvent(context, "panel_click_wifi");
			} catch (Exception e) {
				
			}
		}
		if (view == airplaneButton) {
			// Before Android 4.2 the setting is written directly. From 4.2 on, airplane mode is a
			// global setting that ordinary apps cannot write, so the action goes to PanelActiivity
			// with code 5 and the highlight is left untouched.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				boolean airplaneSelected = airplaneButton.isSelected();
				AppUtil.setAirplaneMode(this.context, !airplaneSelected);
				airplaneButton.setSelected(!airplaneSelected);
			} else {
				PanelActiivity.actionType = 5;
				context.startActivity(new Intent(context,
						PanelActiivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
			MobclickAgent.onEvent(context, "panel_click_airplane");
		}
		if (view == bluetoothButton) {
			// Bluetooth, like Wi-Fi, takes its new state from the current highlight, which
			// refreshStates synced with the adapter when the panel opened.
			boolean bluetoothSelected = bluetoothButton.isSelected();
			AppUtil.setBluetoothEnabled(!bluetoothSelected);
			bluetoothButton.setSelected(!bluetoothSelected);
			MobclickAgent.onEvent(context, "panel_click_bluetooth");
		}
		if (view == phoneButton) {
			// actionType is static and must be set before startActivity. FLAG_ACTIVITY_NEW_TASK is
			// needed because context need not be an Activity.
			PanelActiivity.actionType = 1;
			context.startActivity(new Intent(context,
					PanelActiivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			MobclickAgent.onEvent(context, "panel_click_phone");
		}
		if (view == cameraButton) {
			// Camera, clock and calculator follow the phone pattern with codes 2, 3 and 4. On a
			// fresh Intent, addFlags and setFlags both leave only FLAG_ACTIVITY_NEW_TASK.
			PanelActiivity.actionType= 2;
			context.startActivity(new Intent(context,
					PanelActiivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			MobclickAgent.onEvent(context, "panel_click_camera");
		}
		if (view == clockButton) {
			PanelActiivity.actionType = 3;
			this.context.startActivity(new Intent(context,
					PanelActiivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			MobclickAgent.onEvent(context, "panel_click_clock");
		}
		if (view == calculatorButton) {
			PanelActiivity.actionType = 4;
			context.startActivity(new Intent(context,
					PanelActiivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			MobclickAgent.onEvent(context, "panel_click_caculator");
		}
		if (view == torchButton) {
			if (context.getPackageManager()
					.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
				try {
					// Torch-off releases the camera completely, so the next torch-on reopens it.
					if (torchOn) {
						this.camera.stopPreview();
						this.camera.release();
						this.camera = null;
						torchOn = false;
					} else {
						if (this.camera == null) {
							// Camera.open takes the first back-facing camera. The order is open,
							// set torch mode, attach the 1x1 surface, then start the preview;
							// torchOn is set only after all of these succeed.
							this.camera = Camera.open();
						}
						Camera.Parameters parameters = this.camera
								.getParameters();
						parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
						this.camera.setParameters(parameters);
						this.camera.setPreviewDisplay(this.previewHolder);
						this.camera.startPreview();
						this.torchOn = true;
						MobclickAgent.onEvent(this.context, "panel_click_torch");
					}
				} catch (Exception e) {
					// A failure while switching the torch releases any held camera and shows the
					// no-flash toast.
					if (camera != null) {
						camera.stopPreview();
						camera.release();
						camera = null;
					}
					Toast.makeText(this.context,
							R.string.switch_no_flash, Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(this.context, R.string.switch_no_flash,
						Toast.LENGTH_SHORT).show();
			}
		}
		
		if (view == playPauseButton) {
			// With no music app reported as playing, the media buttons only show a toast asking
			// the user to open one.
			if (AppUtil.getPlayingMusicApp() == null) {
				Toast.makeText(
						getContext(),
						getResources().getString(R.string.switch_open_music_application),
						Toast.LENGTH_LONG).show();
			} else {
				// A media key is simulated as an ordered ACTION_MEDIA_BUTTON broadcast pair, key
				// down then key up. Play-pause, next and previous differ only in the key code.
				Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON,
						null);
				Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
				KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
				KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP,
						KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
				downIntent.putExtra(Intent.EXTRA_KEY_EVENT,
						downEvent);
				upIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
				context.sendOrderedBroadcast(
						downIntent, null);
				context.sendOrderedBroadcast(
						upIntent, null);
				// The icon flips on the local playing guess: the first press after construction
				// shows the play icon and sets playing to false, and the next press shows stop.
				if (playing && AppUtil.getPlayingMusicApp() != null) {
					playPauseButton.setImageDrawable(getResources().getDrawable(
							R.drawable.panel_btn_play_normal));
					playing = false;
				} else {
					playPauseButton.setImageDrawable(getResources().getDrawable(
							R.drawable.panel_btn_stop_normal));
					playing = true;
				}
				MobclickAgent.onEvent(context, "panel_click_music");
			}
		}
		if (view == nextButton) {
			if (AppUtil.getPlayingMusicApp() != null) {
				Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON,
						null);
				Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
				KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_MEDIA_NEXT);
				KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP,
						KeyEvent.KEYCODE_MEDIA_NEXT);
				downIntent.putExtra(Intent.EXTRA_KEY_EVENT,
						downEvent);
				upIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
				context.sendOrderedBroadcast(
						downIntent, null);
				context.sendOrderedBroadcast(
						upIntent, null);
				// Skipping a track assumes playback continues, so the next play-pause press shows
				// the play icon.
				playing = true;
				MobclickAgent.onEvent(context, "panel_click_music");
			} else {
				Toast.makeText(
						getContext(),
						getResources().getString(R.string.switch_open_music_application),
						Toast.LENGTH_LONG).show();
			}
		}
		if (view == previousButton) {
			if (AppUtil.getPlayingMusicApp() != null) {
				Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON,
						null);
				Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
				KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_MEDIA_PREVIOUS);
				KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP,
						KeyEvent.KEYCODE_MEDIA_PREVIOUS);
				downIntent.putExtra(Intent.EXTRA_KEY_EVENT,
						downEvent);
				upIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
				context.sendOrderedBroadcast(
						downIntent, null);
				context.sendOrderedBroadcast(
						upIntent, null);
				playing = true;
				MobclickAgent.onEvent(context, "panel_click_music");
			} else {
				Toast.makeText(
						getContext(),
						getResources().getString(R.string.switch_open_music_application),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * The surface exists only as a camera preview target; nothing here reacts to its lifecycle.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}

	/**
	 * The panel's end, when its service stops: the status receiver goes, and so does the camera of
	 * a torch left on.
	 */
	final void release() {
		// Call this once only: the receiver was registered in initViews, and unregistering it a
		// second time throws IllegalArgumentException.
		this.context.getApplicationContext().unregisterReceiver(this.statusReceiver);
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
			torchOn = false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While the panel is not shown, every touch is intercepted and kept from the buttons;
		// while it is shown, touches reach the children normally.
		return !isShown();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// When the panel leaves its window with no music app reported playing, the label is
		// hidden; nothing in this class shows it again after construction.
		if (AppUtil.getPlayingMusicApp() == null) {
			musicLabel.setVisibility(View.GONE);
		}
	}
}
