package com.kk.locker.theme.custom;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kk.locker.KeyguardHostView;
import com.kk.locker.KeyguardSecurityModel;
import com.kk.locker.KeyguardSelectorView;
import com.kk.locker.KeyguardUpdateMonitor;
import com.kk.locker.KeyguardUpdateMonitorCallback;
import com.kk.locker.config.LockerActivity;
import com.kk.locker.theme.custom.object.DateTime;
import com.kk.locker.theme.custom.object.EndPoint;
import com.kk.locker.theme.custom.object.Image;
import com.kk.locker.theme.custom.object.Position;
import com.kk.locker.theme.custom.object.Screen;
import com.kk.locker.theme.custom.object.StartPoint;
import com.kk.locker.theme.custom.object.Text;
import com.kk.locker.theme.custom.object.Time;
import com.kk.locker.theme.custom.object.Unlocker;
import com.kk.locker.util.AppUtil;
import com.kk.locker.util.MissedCallsAndUnreadSms;
import com.kk.locker.util.SettingsUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class KeyguardCustomView extends FrameLayout {

	private final String screenWidth = LockerActivity.screenWidth;
	private final String screenHeight = LockerActivity.screenHeight;
	private Context packageContext = null;
	private Resources resources;

	private Screen screen;
	private Time time;
	private DateTime primaryDateTime;
	private DateTime secondaryDateTime;

	private ObjectAnimator chargingAnimator;

	private ImageView hourTensView;
	private ImageView hourOnesView;
	private ImageView minuteTensView;
	private ImageView minuteOnesView;
	private ImageView separatorView;
	private TextView primaryDateView;
	private TextView secondaryDateView;

	private LinearLayout timeLayout;

	private TextView batteryPercentView;
	private TextView missedCallsView;
	private TextView unreadSmsView;
	private int batteryLineId;
	private String batteryLineWidthTemplate;

	View rootView;
	private LayoutParams defaultLayoutParams;
	Context context;

	private Date now = null;
	private String imagePrefix = null;
	private String timeDigits = null;
	private String formattedText = null;
	private String[] digits = null;

	private SimpleDateFormat timeFormat = null;
	private SimpleDateFormat primaryDateFormat = null;
	private SimpleDateFormat secondaryDateFormat = null;

	int batteryStatus = -1;
	int batteryLevel = -1;

	private List chargingViewIds = new ArrayList();
	private List viewIds = new ArrayList();

	private final int maxUnlockers;
	List<Unlocker> unlockers;

	ImageView animatedView;
	RelativeLayout securityContainer;
	int animatedViewId = 0;
	private int maskOffsetX = 0;
	private int maskOffsetY = 0;
	private int maskResId = 0;
	private Paint maskPaint = null;
	private Canvas maskCanvas = null;
	private Bitmap baseBitmap = null;
	private Bitmap maskBitmap = null;
	private Bitmap compositeBitmap = null;

	Map<String, List<Integer>> startPointNormalViews = new HashMap<String, List<Integer>>();
	Map<String, List<Integer>> startPointPressedViews = new HashMap<String, List<Integer>>();
	Map<String, List<Integer>> endPointPressedViews = new HashMap<String, List<Integer>>();
	Map<String, List<Integer>> endPointReachedViews = new HashMap<String, List<Integer>>();

	float lastTouchX;
	float lastTouchY;

	boolean initialized;

	private View.OnTouchListener touchListener;
	Handler handler;
	Runnable tickRunnable;
	private BroadcastReceiver screenReceiver;
	private KeyguardUpdateMonitorCallback updateCallback;

	public KeyguardCustomView(Context context) {
		this(context, null);
	}

	public KeyguardCustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.maxUnlockers = 5;
		this.initialized = false;
		this.touchListener = new CustomViewTouchListener(this);
		this.handler = new Handler();
		this.tickRunnable = new ImageRefreshTask(this);
		this.screenReceiver = new ScreenStateReceiver(this);
		this.updateCallback = new KeyguardMonitorCallback(this);
		this.context = context;

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		KeyguardUpdateMonitor.getInstance(context)
				.registerCallback(this.updateCallback);
		getContext().registerReceiver(this.screenReceiver, new IntentFilter(
				Intent.ACTION_SCREEN_ON));
		getContext().registerReceiver(this.screenReceiver, new IntentFilter(
				KeyguardCustomUtils.SECURITY_ACTION));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.handler.removeCallbacks(this.tickRunnable);
		KeyguardUpdateMonitor.getInstance(context);
		KeyguardUpdateMonitor.removeCallback(this.updateCallback);
		getContext().unregisterReceiver(this.screenReceiver);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		rootView = this;
		defaultLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		try {
			packageContext = getContext().createPackageContext(AppUtil.themePackageName,
					Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (packageContext != null) {
			if (packageContext == null) {
				packageContext = LockerActivity.context;
			}

			if (resources == null) {
				resources = packageContext.getResources();
			}

			screen = KeyguardCustomXmlPullParse.parseScreen(
					getContext(), packageContext, screenWidth,
					screenHeight);

			if (screen != null) {
				addImageViews();
				addTextViews();

				if (screen != null) {
					time = screen.time;
					imagePrefix = new StringBuilder(String
							.valueOf(time.src)).append("_").toString();

					primaryDateTime = screen.dateTimes.get(0);
					if (screen.dateTimes.size() == 2) {
						secondaryDateTime = screen.dateTimes
								.get(1);
					}
					hourTensView = new ImageView(context);
					hourOnesView = new ImageView(context);
					minuteTensView = new ImageView(context);
					minuteOnesView = new ImageView(context);
					separatorView = new ImageView(context);
					primaryDateView = new TextView(context);
					secondaryDateView = new TextView(context);

					hourTensView.setLayoutParams(defaultLayoutParams);
					hourOnesView.setLayoutParams(defaultLayoutParams);
					minuteTensView.setLayoutParams(defaultLayoutParams);
					minuteTensView.setLayoutParams(defaultLayoutParams);
					separatorView.setLayoutParams(defaultLayoutParams);

					timeLayout = new LinearLayout(context);

					LayoutParams timeLayoutParams = new LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					timeLayoutParams.leftMargin = KeyguardCustomUtils
							.evaluateToInt(time.x);
					timeLayoutParams.topMargin = KeyguardCustomUtils
							.evaluateToInt(time.y);

					timeLayout.setLayoutParams(timeLayoutParams);
					timeLayout.setOrientation(LinearLayout.HORIZONTAL);
					timeLayout.addView(hourTensView);
					timeLayout.addView(hourOnesView);
					timeLayout.addView(separatorView);
					timeLayout.addView(minuteTensView);
					timeLayout.addView(minuteOnesView);

					((ViewGroup) rootView).addView(timeLayout);

					separatorView.setImageDrawable(KeyguardCustomUtils
							.loadDrawable(new StringBuilder(String
									.valueOf(imagePrefix)).append("dot")
									.toString(), resources));

					if (primaryDateTime != null) {
						KeyguardCustomUtils.setupDateTimeView(
								primaryDateTime, rootView,
								primaryDateView);
					}
					if (secondaryDateTime != null) {
						KeyguardCustomUtils.setupDateTimeView(
								secondaryDateTime, rootView,
								secondaryDateView);
					}

					initialized = true;
					updateTime();
				}

				String alarmFormatted = Settings.System.getString(context.getContentResolver(), "next_alarm_formatted");
				if(alarmFormatted == null || TextUtils.isEmpty(alarmFormatted)){
					alarmFormatted = null;
				}

				if (alarmFormatted != null && screen.alarm != null) {
					final TextView alarmView = new TextView(getContext());
					String gravity = screen.alarm.gravity;
					int alarmDrawableId = 0;
					if (screen.alarm.icon != null) {
						alarmDrawableId = this.resources.getIdentifier(
								screen.alarm.icon, "drawable", AppUtil.themePackageName);
					}

					if (alarmDrawableId != 0) {
						Drawable alarmDrawable = this.resources
								.getDrawable(alarmDrawableId);
						alarmDrawable.setBounds(0, 0,
								alarmDrawable.getMinimumWidth(),
								alarmDrawable.getMinimumHeight());
						alarmView.setCompoundDrawables(alarmDrawable, null, null,
								null);
					}

					if (gravity != null) {
						if (gravity.equals("left")) {
							alarmView.setGravity(Gravity.LEFT | Gravity.CENTER);
						} else if (gravity.equals("right")) {
							alarmView.setGravity(Gravity.RIGHT | Gravity.CENTER);
						} else {
							alarmView.setGravity(Gravity.CENTER);
						}
					}

					if (screen.alarm.textSize != null) {
						alarmView.setTextSize(Float.valueOf(screen.alarm.textSize)
								.floatValue());
					}

					if (screen.alarm.textColor != null) {
						alarmView.setTextColor(Color.parseColor(screen.alarm.textColor));
					} else {
						alarmView.setTextColor(Color.WHITE);
					}

					int alarmX = 0;
					int alarmY = 0;

					if (screen.alarm.x != null) {
						alarmX = KeyguardCustomUtils
								.evaluateToInt(screen.alarm.x);
					}
					if (screen.alarm.y != null) {
						alarmY = KeyguardCustomUtils
								.evaluateToInt(screen.alarm.y);
					}

					LayoutParams params = new LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					params.leftMargin = alarmX;
					params.topMargin = alarmY;
					alarmView.setLayoutParams(params);
					alarmView.setText(alarmFormatted);
					int id = (int) (Math.random() * 999999.0D);
					alarmView.setId(id);
					viewIds.add(id);
					((ViewGroup) rootView).addView(alarmView);
				}

				addUnlockerViews();
				updateBatteryViews();
				updateMissedCounts();

			}

		}

	}

	// Always makes the views visible again; the passed visibility is not used.
	static void showViews(KeyguardCustomView view, int visibility) {
		view.setViewsVisibility(View.VISIBLE);
	}

	private void setViewsVisibility(int visibility) {
		if (batteryPercentView != null) {
			batteryPercentView.setVisibility(visibility);
		}
		if (missedCallsView != null) {
			missedCallsView.setVisibility(visibility);
		}
		if (unreadSmsView != null) {
			unreadSmsView.setVisibility(visibility);
		}
		for (Iterator chargingIterator = chargingViewIds.iterator(); chargingIterator
				.hasNext();) {
			int chargingViewId = (Integer) chargingIterator.next();
			View chargingView = rootView.findViewById(chargingViewId);
			if (chargingView != null) {
				chargingView.setVisibility(visibility);
			}
		}
		for (Iterator idIterator = viewIds.iterator(); idIterator
				.hasNext();) {
			int id = (Integer) idIterator.next();
			View customView = this.rootView.findViewById(id);
			if (customView != null) {
				customView.setVisibility(visibility);
			}
		}
	}

	final void updateTime() {
		now = new Date();
		if (timeFormat == null) {
			timeFormat = new SimpleDateFormat("HHmm");
		}

		timeDigits = timeFormat.format(now);
		digits = new String[4];

		for (int i = 0; i < timeDigits.length(); i++) {
			digits[i] = String.valueOf(timeDigits.charAt(i));
		}

		hourTensView.setImageDrawable(KeyguardCustomUtils.loadDrawable(
				new StringBuilder(String.valueOf(imagePrefix)).append(
						digits[0]).toString(), resources));

		hourOnesView.setImageDrawable(KeyguardCustomUtils.loadDrawable(
				new StringBuilder(String.valueOf(imagePrefix)).append(
						digits[1]).toString(), resources));

		minuteTensView.setImageDrawable(KeyguardCustomUtils.loadDrawable(
				new StringBuilder(String.valueOf(imagePrefix)).append(
						digits[2]).toString(), resources));

		minuteOnesView.setImageDrawable(KeyguardCustomUtils.loadDrawable(
				new StringBuilder(String.valueOf(imagePrefix)).append(
						digits[3]).toString(), resources));

		if (primaryDateTime != null) {
			if (primaryDateFormat == null) {
				primaryDateFormat = new SimpleDateFormat(
						primaryDateTime.format);
			}
			formattedText = primaryDateFormat.format(now);
			primaryDateView.setText(formattedText);
		}
		if (secondaryDateTime != null) {
			if (secondaryDateFormat == null) {
				secondaryDateFormat = new SimpleDateFormat(
						secondaryDateTime.format);
			}
			formattedText = secondaryDateFormat.format(now);
			secondaryDateView.setText(formattedText);
		}
	}

	private void addTextViews() {
		List texts = this.screen.texts;
		Iterator textIterator;
		if (texts != null) {
			for (textIterator = texts.iterator(); textIterator.hasNext();) {
				Text text = (Text) textIterator.next();

				int id = KeyguardCustomUtils.addTextView(getContext(),
						resources, text, rootView);
				viewIds.add(Integer.valueOf(id));
			}
		}
	}

	private void addUnlockerViews() {
		this.unlockers = this.screen.unlockers;
		if (this.unlockers != null) {
			for (int i = 0; i < this.unlockers.size(); i++) {
				StartPoint startPoint = this.unlockers
						.get(i).startPoint;
				List endPoints = this.unlockers
						.get(i).endPoints;

				FrameLayout unlocker = new FrameLayout(getContext());
				unlocker.setContentDescription(String.valueOf(i));

				int unlockerX = 0;
				int unlockerY = 0;
				int unlockerWidth = 0;
				int unlockerHeight = 0;

				if (startPoint.x != null) {
					unlockerX = KeyguardCustomUtils
							.evaluateToInt(startPoint.x);
				}
				if (startPoint.y != null) {
					unlockerY = KeyguardCustomUtils
							.evaluateToInt(startPoint.y);
				}
				if (startPoint.width != null) {
					unlockerWidth = KeyguardCustomUtils
							.evaluateToInt(startPoint.width);
				}
				if (startPoint.height != null) {
					unlockerHeight = KeyguardCustomUtils
							.evaluateToInt(startPoint.height);
				}

				if (unlockerWidth == 0) {
					unlockerWidth = getWrapContentSize();
				}

				if (unlockerHeight == 0) {
					unlockerHeight = getWrapContentSize();
				}

				LayoutParams unlockerParams = new LayoutParams(
						unlockerWidth, unlockerHeight);

				unlockerParams.leftMargin = unlockerX;
				unlockerParams.topMargin = unlockerY;
				unlocker.setLayoutParams(unlockerParams);

				((ViewGroup) rootView).addView(unlocker);
				unlocker.setOnTouchListener(this.touchListener);

				if (startPoint.normalState != null) {
					List parts = new ArrayList();

					for (Iterator imageIterator = startPoint.normalState.images
							.iterator(); imageIterator.hasNext();) {
						Image image = (Image) imageIterator.next();
						int imageId = KeyguardCustomUtils
								.addImageView(getContext(), resources, image,
										rootView, KeyguardCustomUtils.TYPE_IMAGE, 0);
						parts.add(Integer.valueOf(imageId));
						viewIds.add(Integer.valueOf(imageId));
					}

					Text subText;
					if (startPoint.normalState.texts != null) {
						for (Iterator textIterator = startPoint.normalState.texts
								.iterator(); textIterator.hasNext();) {
							subText = (Text) textIterator.next();
							int textId = KeyguardCustomUtils.addTextView(
									getContext(), resources, subText,
									rootView);
							parts.add(Integer.valueOf(textId));
							viewIds.add(Integer.valueOf(textId));
						}
					}

					startPointNormalViews.put(String.valueOf(i), parts);
				}

				if (startPoint.pressedState != null) {
					List parts = new ArrayList();

					for (Iterator imageIterator = startPoint.pressedState.images
							.iterator(); imageIterator.hasNext();) {
						Image image = (Image) imageIterator.next();
						int imageId = KeyguardCustomUtils
								.addImageView(getContext(), resources, image,
										rootView,
										KeyguardCustomUtils.TYPE_IMAGE, View.GONE);
						parts.add(Integer.valueOf(imageId));
					}

					Text text;
					if (startPoint.pressedState.texts != null) {
						for (Iterator textIterator = startPoint.pressedState.texts
								.iterator(); textIterator.hasNext();) {
							text = (Text) textIterator.next();
							int textId = KeyguardCustomUtils.addTextView(
									getContext(), resources, text, rootView);
							parts.add(Integer.valueOf(textId));
						}
					}

					startPointPressedViews.put(String.valueOf(i), parts);
				}

				for (Iterator endPointIterator = endPoints.iterator(); endPointIterator
						.hasNext();) {
					EndPoint endPoint = (EndPoint) endPointIterator.next();
					if (endPoint.pressedState != null) {
						List parts = new ArrayList();

						for (Iterator imageIterator = endPoint.pressedState.images
								.iterator(); imageIterator.hasNext();) {
							Image image = (Image) imageIterator.next();
							int imageId = KeyguardCustomUtils
									.addImageView(getContext(), resources, image,
											rootView,
											KeyguardCustomUtils.TYPE_IMAGE, View.GONE);
							parts.add(Integer.valueOf(imageId));
						}

						Text text;
						if (endPoint.pressedState.texts != null) {
							for (Iterator textIterator = endPoint.pressedState.texts
									.iterator(); textIterator.hasNext();) {
								text = (Text) textIterator.next();
								int textId = KeyguardCustomUtils.addTextView(
										getContext(), resources, text, rootView);
								parts.add(Integer.valueOf(textId));
							}
						}

						endPointPressedViews.put(String.valueOf(i), parts);
					}

					if (endPoint.reachedState != null) {
						List parts = new ArrayList();

						for (Iterator imageIterator = endPoint.reachedState.images
								.iterator(); imageIterator.hasNext();) {
							Image image = (Image) imageIterator.next();
							int imageId = KeyguardCustomUtils
									.addImageView(getContext(), resources, image,
											rootView,
											KeyguardCustomUtils.TYPE_IMAGE, View.GONE);
							parts.add(Integer.valueOf(imageId));
						}

						Text text;
						if (endPoint.reachedState.texts != null) {
							for (Iterator textIterator = endPoint.reachedState.texts
									.iterator(); textIterator.hasNext();) {
								text = (Text) textIterator.next();
								int textId = KeyguardCustomUtils.addTextView(
										getContext(), resources, text, rootView);
								parts.add(Integer.valueOf(textId));
							}
						}

						endPointReachedViews.put(String.valueOf(i), parts);
					}
				}
			}
		}
	}

	private void addImageViews() {
		List<Image> images = this.screen.images;

		if (images != null) {
			Iterator imageIterator = images.iterator();
			while (imageIterator.hasNext()) {
				Image image = (Image) imageIterator.next();
				if (image != null) {
					boolean hasMask = image.mask != null;
					ImageView imageView = new ImageView(
							getContext());
					boolean isChargingView = false;
					boolean isLine = false;
					if ((image.category != null)
							&& ((image.category.equals("Charging")) || (image.category.equals("Charging_line")))) {
						int imageViewId = (int) (Math.random() * 999999.0D);
						if (image.category.equals("Charging_line")) {
							isLine = true;
							this.batteryLineId = imageViewId;
						}
						imageView.setId(imageViewId);
						imageView.setVisibility(View.GONE);
						this.chargingViewIds.add(Integer.valueOf(imageViewId));
						isChargingView = true;
					}

					int width = 0;
					if (image.width != null) {
						if (isLine) {
							this.batteryLineWidthTemplate = image.width;
						} else {
							width = KeyguardCustomUtils
									.evaluateToInt(image.width);
						}
					}

					int height = 0;
					if (image.height != null) {
						height = KeyguardCustomUtils
								.evaluateToInt(image.height);
					}

					int leftMargin = 0;
					if (image.x != null) {
						leftMargin = KeyguardCustomUtils
								.evaluateToInt(image.x);
					}

					int topMargin = 0;
					if (image.y != null) {
						topMargin = KeyguardCustomUtils
								.evaluateToInt(image.y);
					}

					imageView.setImageDrawable(KeyguardCustomUtils
							.loadDrawable(image.src, resources));

					int dx = 0;
					int dy = 0;
					int endX = 0;
					int endY = 0;
					int duration = 0;
					if (image.lineAnimation != null) {
						List positionList = image.lineAnimation.frames;
						for (int i = 0; i < positionList.size(); i++) {
							if (i == 0) {
								dx = KeyguardCustomUtils
										.evaluateToInt(((Position) positionList
												.get(i)).x);
								dy = KeyguardCustomUtils
										.evaluateToInt(((Position) positionList
												.get(i)).y);
								if (hasMask) {
									duration = Integer
											.parseInt(((Position) positionList
													.get(i)).duration);
									i++;
								}
							} else {
								if (i == positionList.size() - 1) {
									endX = KeyguardCustomUtils
											.evaluateToInt(((Position) positionList
													.get(i)).x);
									endY = KeyguardCustomUtils
											.evaluateToInt(((Position) positionList
													.get(i)).y);
									duration = Integer
											.parseInt(((Position) positionList
													.get(i)).duration);
								}
							}
						}

						if (image.category != null
								&& (image.category.equals("Charging") || image.category
										.equals("Charging_line"))
								&& positionList != null) {
							this.chargingAnimator = ObjectAnimator.ofFloat(
									imageView,
									"x",
									new float[] { leftMargin + dx,
											leftMargin + endX });
							this.chargingAnimator.setRepeatCount(ValueAnimator.INFINITE);
							this.chargingAnimator.setDuration(duration);
							this.chargingAnimator.start();
						}

						if (positionList != null && !isChargingView && !hasMask) {
							if (endX == 0) {
								KeyguardCustomUtils.animateView(imageView, 0,
										0, topMargin + dy, endY + topMargin,
										duration);
							} else if (endY == 0) {
								KeyguardCustomUtils.animateView(imageView,
										leftMargin + dx, leftMargin + endX, 0, 0,
										duration);
							}
						}
					}

					if (image.frameAnimation != null) {
						int interval = image.frameAnimation.frameDuration;
						int count = image.frameAnimation.frameCount;
						String prefix = image.frameAnimation.framePath;
						AnimationDrawable animationDrawable = new AnimationDrawable();
						for (int k = 1; k <= count; k++) {
							int drawableId = this.resources.getIdentifier(
									prefix + k, "drawable",
									this.packageContext.getPackageName());
							if (drawableId != 0) {
								Drawable drawable = this.resources
										.getDrawable(drawableId);
								animationDrawable.addFrame(drawable, interval);
							}
						}
						animationDrawable.setOneShot(false);
						imageView.setImageDrawable(animationDrawable);
						animationDrawable.start();
					}
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					if (width == 0) {
						width = getWrapContentSize();
					}
					if (height == 0) {
						height = getWrapContentSize();
					}
					LayoutParams imageViewParams = new LayoutParams(
							width, height);
					imageViewParams.leftMargin = leftMargin;
					imageViewParams.topMargin = topMargin;
					imageView.setLayoutParams(imageViewParams);
					((ViewGroup) this.rootView).addView(imageView);

					int viewId = (int) (Math.random() * 999999.0D);
					if (!isChargingView) {
						imageView.setId(viewId);
						this.viewIds.add(Integer.valueOf(viewId));
					}

					if (hasMask) {
						this.maskResId = KeyguardCustomUtils.getDrawableId(
								image.src, this.resources);
						this.baseBitmap = BitmapFactory.decodeResource(
								this.resources, this.maskResId);

						int bitmapId = KeyguardCustomUtils.getDrawableId(
								image.mask.src, this.resources);
						this.maskBitmap = BitmapFactory.decodeResource(
								this.resources, bitmapId);
						applyMask(imageView);

						ObjectAnimator maskAnimation = null;
						if (dx != 0) {
							this.maskOffsetX = leftMargin;
							maskAnimation = ObjectAnimator.ofFloat(imageView,
									"x", new float[] {
											leftMargin,
											(leftMargin + dx) });
						} else if (dy != 0) {
							this.maskOffsetY = topMargin;
							maskAnimation = ObjectAnimator.ofFloat(imageView,
									"y", new float[] {
											topMargin,
											(topMargin + dy) });
						}
						// A mask without motion, or with zero offsets, has nothing to animate.
						if (maskAnimation != null) {
							maskAnimation.setRepeatCount(ValueAnimator.INFINITE);
							maskAnimation.setDuration(duration);
							maskAnimation.start();
						}
						this.animatedViewId = viewId;
						this.handler.post(this.tickRunnable);
					}

				}
			}
		}
	}

	public final void applyMask(ImageView imageView) {
		if (this.compositeBitmap == null) {
			this.compositeBitmap = Bitmap.createBitmap(
					this.maskBitmap.getWidth(), this.maskBitmap.getHeight(),
					Bitmap.Config.ARGB_8888);
		}
		if (this.maskCanvas == null) {
			this.maskCanvas = new Canvas(this.compositeBitmap);
		}
		if (this.maskPaint == null) {
			this.maskPaint = new Paint();
			this.maskPaint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.DST_IN));
		}
		this.maskCanvas.drawBitmap(this.baseBitmap, 0.0f, 0.0f, null);

		if (this.maskOffsetX != 0) {
			int offsetX = (int) (imageView.getX() - this.maskOffsetX);
			this.maskCanvas.drawBitmap(this.maskBitmap, -offsetX, 0.0f,
					this.maskPaint);
		} else if (this.maskOffsetY != 0) {
			int offsetY = (int) (imageView.getY() - this.maskOffsetY);
			this.maskCanvas.drawBitmap(this.maskBitmap, 0.0f, -offsetY,
					this.maskPaint);
		}
		imageView.setImageBitmap(this.compositeBitmap);
	}

	public static int getWrapContentSize() {
		return LayoutParams.WRAP_CONTENT;
	}

	final void updateMissedCounts() {
		if (this.missedCallsView == null) {
			this.missedCallsView = ((TextView) this.rootView
					.findViewById(KeyguardCustomUtils.callMissedCountId));
		}
		if (this.unreadSmsView == null) {
			this.unreadSmsView = ((TextView) this.rootView
					.findViewById(KeyguardCustomUtils.smsUnreadCountId));
		}

		if ((this.missedCallsView != null) && (this.unreadSmsView != null)) {
			int missedCallsCount = MissedCallsAndUnreadSms.getMissedCallCount(getContext());
			int smsCount = MissedCallsAndUnreadSms.getUnreadSmsCount(getContext())
					+ MissedCallsAndUnreadSms.getUnreadMmsCount(getContext());

			if (KeyguardCustomUtils.unReadCallString != null) {
				this.missedCallsView.setText(String.format(
						KeyguardCustomUtils.unReadCallString,
						new Object[] { Integer.valueOf(missedCallsCount) }));
			} else {
				this.missedCallsView.setText(new StringBuilder(String
						.valueOf(missedCallsCount)).toString());
			}

			if (KeyguardCustomUtils.unReadSmsString != null) {
				this.unreadSmsView.setText(String.format(KeyguardCustomUtils.unReadSmsString,
						new Object[] { Integer.valueOf(smsCount) }));
			} else {
				this.unreadSmsView.setText(new StringBuilder(String
						.valueOf(smsCount)).toString());
			}

		}
	}

	final void updateBatteryViews() {
		if ((this.batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING) || (batteryStatus == BatteryManager.BATTERY_STATUS_FULL)) {
			if (batteryPercentView == null) {
				batteryPercentView = ((TextView) this.rootView
						.findViewById(KeyguardCustomUtils.batteryLevelId));
			}

			if (batteryPercentView != null) {
				if ((securityContainer == null)
						|| (securityContainer.getVisibility() != View.VISIBLE)) {
					batteryPercentView.setVisibility(View.VISIBLE);
				}
				batteryPercentView.setText(new StringBuilder(String
						.valueOf(this.batteryLevel))
						.append("%").toString());
			}

			if (this.batteryLineId != 0) {
				ImageView batteryLineView = (ImageView) this.rootView
						.findViewById(this.batteryLineId);
				LayoutParams params = (LayoutParams) batteryLineView
						.getLayoutParams();
				int level = this.batteryLevel == 100 ? 100 : Math
						.round(this.batteryLevel % 100.0F);

				String width = null;
				if ((this.batteryLineWidthTemplate != null)
						&& (this.batteryLineWidthTemplate.contains("#battery_level"))) {
					width = this.batteryLineWidthTemplate.replace("#battery_level",
							String.valueOf(level));
				}

				if ((width != null)
						&& ((width.contains("+")) || (width.contains("-")))) {
					width = KeyguardCustomUtils.scaleDimensionExpression(width,
							context);
				}

				if (width != null) {
					params.width = KeyguardCustomUtils.evaluateToInt(width);
				}

				batteryLineView.setLayoutParams(params);
			}

			for (int i = 0; i < this.chargingViewIds.size(); i++) {
				int viewId = ((Integer) this.chargingViewIds.get(i))
						.intValue();
				ImageView chargingView = (ImageView) this.rootView
						.findViewById(viewId);
				if (chargingView != null) {
					if ((this.securityContainer == null)
							|| (this.securityContainer.getVisibility() != View.VISIBLE)) {
						chargingView.setVisibility(View.VISIBLE);
					}
				}
			}
		} else {
			if (this.batteryPercentView != null) {
				this.batteryPercentView.setVisibility(View.GONE);
			}
			for (int i = 0; i < this.chargingViewIds.size(); i++) {
				int viewId = ((Integer) this.chargingViewIds.get(i))
						.intValue();
				ImageView chargingView = (ImageView) this.rootView
						.findViewById(viewId);
				if (chargingView != null)
					chargingView.setVisibility(View.GONE);
			}
		}
	}

	static void showSecurityView(KeyguardCustomView view) {
		KeyguardSecurityModel.SecurityMode mode = KeyguardSecurityModel.getSecurityMode();
		Intent intent = KeyguardSelectorView.getLaunchIntent();
		if (mode == KeyguardSecurityModel.SecurityMode.None) {
			try {
				SettingsUtil.resetLockState(view.context);
				if (intent != null) {
					LockerActivity.getInstance().startActivity(intent);
				}
				LockerActivity.keyguardMediator.dismiss(true);
			} catch (Exception e) {
				// failures while unlocking are ignored
			}
		} else {
			view.setViewsVisibility(View.GONE);
			int layoutId = KeyguardHostView.getLayoutIdFor(mode);
			View securityView = ((LayoutInflater) view.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
			view.securityContainer = new RelativeLayout(view.context);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			int sideMargin = AppUtil.dipToPx(view.getContext(), 15.0F);
			params.setMargins(sideMargin, 0, sideMargin,
					AppUtil.dipToPx(view.getContext(), 30.0F));
			view.securityContainer.setLayoutParams(params);
			view.securityContainer.addView(securityView);
			view.securityContainer.setGravity(Gravity.BOTTOM);
			view.rootView.clearAnimation();
			((ViewGroup) view.rootView).addView(view.securityContainer);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

}
