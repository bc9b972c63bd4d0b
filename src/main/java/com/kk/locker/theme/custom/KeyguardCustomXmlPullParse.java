/*
 * Builds a lock-screen Screen model by streaming the theme's lockscreen.xml asset through an
 * XmlPullParser in one pass. Each start tag creates the matching object and copies its attributes,
 * with coordinates and sizes rewritten by resolveWidth, resolveHeight and computeExpression. Each
 * end tag attaches the finished object to its parent or appends it to a list. Nesting is tracked
 * by local variables holding the most recent element of each kind, plus static flags recording
 * which state, point, line animation or path is open; bindStateImages and bindStateTexts read
 * those flags to hand collected images and texts to the open state. Outside an Unlocker, images
 * and texts go straight to the screen lists, while Position elements gather in one list that is
 * handed to the next LineAnimation or Path to close with its flag set.
 */
package com.kk.locker.theme.custom;

import android.content.Context;
import android.util.Log;

import com.kk.locker.theme.custom.animation.FrameAnimation;
import com.kk.locker.theme.custom.animation.LineAnimation;
import com.kk.locker.theme.custom.object.Alarm;
import com.kk.locker.theme.custom.object.DateTime;
import com.kk.locker.theme.custom.object.EndArea;
import com.kk.locker.theme.custom.object.EndPoint;
import com.kk.locker.theme.custom.object.Image;
import com.kk.locker.theme.custom.object.Intent;
import com.kk.locker.theme.custom.object.Mask;
import com.kk.locker.theme.custom.object.Screen;
import com.kk.locker.theme.custom.object.StartPoint;
import com.kk.locker.theme.custom.object.Text;
import com.kk.locker.theme.custom.object.Time;
import com.kk.locker.theme.custom.object.Unlocker;
import com.kk.locker.theme.custom.object.state.FinishedState;
import com.kk.locker.theme.custom.object.state.NormalState;
import com.kk.locker.theme.custom.object.state.PressedState;
import com.kk.locker.theme.custom.object.state.ReachedState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * All members are static, so the parse flags and displayScale are shared by every parseScreen call
 * in the process.
 */
public class KeyguardCustomXmlPullParse {

    /**
     * Created once in the static initializer; if creation fails it stays null, and the
     * newPullParser call in parseScreen then throws NullPointerException, which parseScreen does
     * not catch.
     */
    private static XmlPullParserFactory parserFactory;
    /**
     * Multiplier for offsets in coordinate expressions: display density times 1.3, set at the
     * start of each parseScreen and read by computeExpression; a density of 2.0 gives 2.6.
     */
    private static float displayScale;
    /**
     * Marks which state element is open. Each state start tag raises one flag and clears the other
     * three, bindStateImages and bindStateTexts pick their target from it, and resetStateFlags
     * clears all four at each state end tag.
     */
    private static boolean inNormalState;
    private static boolean inPressedState;
    private static boolean inReachedState;
    private static boolean inFinishedState;
    /**
     * inStartPoint and inEndPoint tell the state end handlers whether to attach the closing state
     * to the current StartPoint or EndPoint; both are cleared when either point closes.
     */
    private static boolean inStartPoint;
    private static boolean inEndPoint;
    /**
     * inLineAnimation and inPath tell the LineAnimation and Path end handlers whether the shared
     * positions list is theirs; a Path start tag clears inLineAnimation, so a LineAnimation
     * enclosing a Path does not take its points.
     */
    private static boolean inLineAnimation;
    private static boolean inPath;
    
    static {
        // Namespace awareness is set on the factory so every parser it creates has it; with it on,
        // getName returns the local element name that the handlers compare against.
        try {
            parserFactory = XmlPullParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
        } catch (XmlPullParserException e) {
            Log.e("KeyguardXml", "Could not instantiate XmlPullParserFactory", e);
        }
        // The flags start false here once per class load; after that, only the end tags that close
        // their elements clear them, and parseScreen does not reset them.
        inNormalState = false;
        inPressedState = false;
        inReachedState = false;
        inFinishedState = false;
        inStartPoint = false;
        inEndPoint = false;
        inLineAnimation = false;
        inPath = false;
    }

    /**
     * The layout is read from themeContext's assets, while the pixel scale comes from displayContext's
     * display density. w and h replace the "#screen_width" and "#screen_height" placeholders in
     * coordinate and size attributes. Returns the screen built so far if parsing fails, and null
     * if it fails before START_DOCUMENT.
     */
    public static Screen parseScreen(Context displayContext,
            Context themeContext, String w, String h) {
        // Declared outside the try so the catch paths can return what was built; it stays null
        // until the START_DOCUMENT event.
        Screen screen = null;
        try {

            // Computed before parsing so every computeExpression call for this document uses the
            // same scale.
            displayScale = displayContext.getResources()
                    .getDisplayMetrics().density * 1.3f;

            // A new parser per call, drawn from the shared factory.
            XmlPullParser parser = parserFactory.newPullParser();

            // The stream is decoded as UTF-8; a theme without this asset makes open throw
            // IOException, which reaches the catch below while screen is still null.
            parser.setInput(themeContext.getResources().getAssets()
                    .open("lockscreen.xml"), "UTF-8");

            // images and texts hold items closed inside an Unlocker until a state end tag takes
            // them; screenImages and screenTexts hold items closed outside any Unlocker; positions
            // is shared by LineAnimation and Path; endPoints collects the points of the current
            // Unlocker.
            List<Image> images = null;
            List<Image> screenImages = null;
            List<com.kk.locker.theme.custom.object.Position> positions = null;
            List<Unlocker> unlockers = null;
            List<Text> texts = null;
            List<DateTime> dateTimes = null;
            List<Text> screenTexts = null;
            List<EndPoint> endPoints = null;

            // A fresh parser reports START_DOCUMENT first, so screen and the lists exist before
            // any tag is handled.
            int event = parser.getEventType();
            // Each variable holds the element of its kind opened most recently, and nested tags
            // attach to it; a Mask, LineAnimation or FrameAnimation therefore attaches to the last
            // Image opened and must sit inside it, because the Image end tag sets image back to
            // null.
            Unlocker unlocker = null;
            Image image = null;
            Text text = null;
            DateTime dateTime = null;
            com.kk.locker.theme.custom.object.Position position = null;
            LineAnimation lineAnimation = null;
            StartPoint startPoint = null;
            EndPoint endPoint = null;
            EndArea endArea = null;
            NormalState normalState = null;
            PressedState pressedState = null;
            ReachedState reachedState = null;
            FinishedState finishedState = null;
            com.kk.locker.theme.custom.object.Path path = null;
            Mask mask = null;
            com.kk.locker.theme.custom.object.Time time = null;
            com.kk.locker.theme.custom.object.Alarm alarm = null;
            Intent intent = null;
            FrameAnimation frameAnimation = null;
            // true while outside an Unlocker element: texts and images then belong to the screen
            boolean textsOnScreen = true;
            // Mirrors textsOnScreen but governs images. Both flip together at Unlocker start and end.
            boolean imagesOnScreen = true;
            // Each pass dispatches on the current event and then advances with parser.next(); TEXT
            // events match no case and are skipped.
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    screen = new Screen();
                    images = new ArrayList<Image>();
                    screenImages = new ArrayList<Image>();
                    positions = new ArrayList<com.kk.locker.theme.custom.object.Position>();
                    unlockers = new ArrayList<Unlocker>();
                    texts = new ArrayList<Text>();
                    dateTimes = new ArrayList<DateTime>();
                    screenTexts = new ArrayList<Text>();
                    endPoints = new ArrayList<EndPoint>();
                    break;
                // Attributes are walked from last to first, and names a branch does not list are
                // ignored.
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("Image")) {
                        image = new Image();
                        // x and width go through resolveWidth, and y and height through
                        // resolveHeight; with w "720" and scale 2.6, "#screen_width-50" becomes
                        // the string "720-130", while a plain "40" is kept as written.
                        for (int i = parser.getAttributeCount() - 1; i >= 0; i--) {
                            if ("x".equals(parser.getAttributeName(i))) {
                                image.x = resolveWidth(w,
                                        parser.getAttributeValue(i));
                            } else if ("y".equals(parser.getAttributeName(i))) {
                                image.y = resolveHeight(h,
                                        parser.getAttributeValue(i));
                            } else if ("width"
                                    .equals(parser.getAttributeName(i))) {
                                 image.width = resolveWidth(w,
                                 parser.getAttributeValue(i));
                            } else if ("height"
                                    .equals(parser.getAttributeName(i))) {
                                image.height = resolveHeight(h,
                                        parser.getAttributeValue(i));
                            } else if ("category".equals(parser
                                    .getAttributeName(i))) {
                                image.category = parser.getAttributeValue(i);
                            } else if ("alpha".equals(parser
                                    .getAttributeName(i))) {
                                image.alpha = parser.getAttributeValue(i);
                            } else if ("src".equals(parser.getAttributeName(i))) {
                                image.src = stripNinePatch(parser
                                        .getAttributeValue(i));
                            }
                        }
                    } else if (parser.getName().equals("Time")) {
                        // Only one Time is kept: its end tag stores it in screen.time, so a later
                        // Time replaces an earlier one.
                        time = new Time();
                        for (int i = parser.getAttributeCount() - 1; i >= 0; i--) {
                            if ("x".equals(parser.getAttributeName(i))) {
                                time.x = resolveWidth(w,
                                        parser.getAttributeValue(i));
                            } else if ("y".equals(parser.getAttributeName(i))) {
                                time.y = resolveHeight(h,
                                        parser.getAttributeValue(i));
                            } else if ("src".equals(parser.getAttributeName(i))) {
                                time.src = parser.getAttributeValue(i);
                            }
                        }
                    } else if (parser.getName().equals("DateTime")) {
                        // format, color, size and align are stored as raw strings; only x and y
                        // pass through the resolvers.
                        dateTime = new DateTime();
                        for (int i = parser.getAttributeCount() - 1; i >= 0; i--) {
                            if ("x".equals(parser.getAttributeName(i))) {
                                dateTime.x = resolveWidth(w,
                                        parser.getAttributeValue(i));
                            } else if ("y".equals(parser.getAttributeName(i))) {
                                dateTime.y = resolveHeight(h,
                                        parser.getAttributeValue(i));
                            } else if ("format".equals(parser
                                    .getAttributeName(i))) {
                                dateTime.format = parser.getAttributeValue(i);
                            } else if ("color".equals(parser
                                    .getAttributeName(i))) {
                                dateTime.color = parser.getAttributeValue(i);
                            } else if ("size"
                                    .equals(parser.getAttributeName(i))) {
                                dateTime.size = parser.getAttributeValue(i);
                            } else if ("align".equals(parser
                                    .getAttributeName(i))) {
                                dateTime.align = parser.getAttributeValue(i);
                            }
                        }
                    } else if (parser.getName().equals("Text")) {
                        // Whether this Text goes to the screen or to the unlocker's texts is
                        // decided by textsOnScreen at its end tag, not at this start tag.
                        text = new Text();
                        for (int i = parser.getAttributeCount() - 1; i >= 0; i--) {
                            if ("x".equals(parser.getAttributeName(i))) {
                                text.x = resolveWidth(w,
                                        parser.getAttributeValue(i));
                            } else if ("y".equals(parser.getAttributeName(i))) {
                                text.y = resolveHeight(h,
                                        parser.getAttributeValue(i));
                            } else if ("width"
                                    .equals(parser.getAttributeName(i))) {
                                text.width = resolveWidth(w,
                                        parser.getAttributeValue(i));
                            } else if ("height".equals(parser
                                    .getAttributeName(i))) {
                                text.height = resolveHeight(h,
                                        parser.getAttributeValue(i));
                            } else if ("category".equals(parser.getAttributeName(i))) {
                                text.type = parser.getAttributeValue(i);     
                            } else if ("alpha".equals(parser.getAttributeName(i))) {
                                text.alpha = parser.getAttributeValue(i);     
                            }else if ("text".equals(parser.getAttributeName(i))) {
                                text.text = parser.getAttributeValue(i);     
                            } else if ("format".equals(parser
                                    .getAttributeName(i))) {
                                text.label = parser.getAttributeValue(i);
                            } else if ("size".equals(parser.getAttributeName(i))) {
                                text.textSize = parser.getAttributeValue(i);
                            } else if ("paras".equals(parser
                                    .getAttributeName(i))) {
                                text.paragraphs = parser.getAttributeValue(i);
                            } else if ("color".equals(parser
                                    .getAttributeName(i))) {
                                text.color = parser.getAttributeValue(i);
                            } else if ("align".equals(parser
                                    .getAttributeName(i))) {
                                text.alignment = parser.getAttributeValue(i);
                            }
                        }
                    } else if (parser.getName().equals("Alarm")) {
                        // No list collects Alarms; the Screen end tag stores the most recently
                        // opened one in screen.alarm.
                        alarm = new Alarm();
                        for (int i = parser.getAttributeCount() - 1; i >= 0; i--) {
                            if ("x".equals(parser.getAttributeName(i))) {
                                alarm.x = resolveWidth(w,
                                        parser.getAttributeValue(i));
                            } else if ("y".equals(parser.getAttributeName(i))) {
                                alarm.y = resolveHeight(h,
                                        parser.getAttributeValue(i));
                            } else if ("size".equals(parser
                                    .getAttributeName(i))) {
                                alarm.textSize = parser.getAttributeValue(i);
                            } else if ("src".equals(parser.getAttributeName(i))) {
                                alarm.icon = parser.getAttributeValue(i);
                            } else if ("align".equals(parser
                                    .getAttributeName(i))) {
                                alarm.gravity = parser.getAttributeValue(i);
                            } else if ("color".equals(parser
                                    .getAttributeName(i))) {
                                alarm.textColor = parser.getAttributeValue(i);
                            }
                        }
                    }
                    else if (parser.getName().equals("LineAnimation")) {
                        // Takes no attributes; its frames are the Position elements that follow,
                        // which the end tag takes from positions unless a Path start tag has
                        // cleared inLineAnimation in between.
                        lineAnimation = new LineAnimation();
                        inLineAnimation = true;
                        inPath = false;
                    } else if (parser.getName().equals("FrameAnimation")) {
                        // duration and quantity go through Integer.parseInt, so a non-integer
                        // value throws NumberFormatException, which the catch clauses of
                        // parseScreen do not cover.
                        frameAnimation = new FrameAnimation();
                        for (int i = parser.getAttributeCount() - 1; i >= 0; i--) {
                            if ("prefix".equals(parser.getAttributeName(i))) {
                                frameAnimation.framePath = parser
                                        .getAttributeValue(i);
                            } else if ("duration".equals(parser
                                    .getAttributeName(i))) {
                                frameAnimation.frameDuration = Integer
                                        .parseInt(parser.getAttributeValue(i));
                            } else if ("quantity".equals(parser
                                    .getAttributeName(i))) {
                                frameAnimation.frameCount = Integer
                                        .parseInt(parser.getAttributeValue(i));
                            }
                        }
                    }

                    else if (parser.getName().equals("Position")) {
                        // Each Position is appended at its start tag and has no end handler. The
                        // list is handed over and replaced only when a LineAnimation or Path
                        // closes with its flag set, so a Position outside both stays in the list
                        // and joins the next one to close.
                        position = new com.kk.locker.theme.custom.object.Position();
                        for (int i = parser.getAttributeCount() - 1; i >= 0; i--) {
                            if ("x".equals(parser.getAttributeName(i))) {
                                position.x = resolveWidth(w,
                                        parser.getAttributeValue(i));
                            } else if ("y".equals(parser.getAttributeName(i))) {
                                position.y = resolveHeight(h,
                                        parser.getAttributeValue(i));
                            } else if ("time".equals(parser
                                    .getAttributeName(i))) {
                                position.duration = parser.getAttributeValue(i);
                            }
                        }
                        positions.add(position);
                    } else if (parser.getName().equals("Mask")) {
                        // Attached to the current image at once, so a Mask must be nested in an
                        // Image: image is null before the first Image and after each Image end
                        // tag.
                        mask = new Mask();
                        for (int i = parser.getAttributeCount() - 1; i >= 0; i--) {
                            if ("x".equals(parser.getAttributeName(i))) {
                                mask.x = resolveWidth(w,
                                        parser.getAttributeValue(i));
                            } else if ("y".equals(parser.getAttributeName(i))) {
                                mask.y = resolveHeight(h,
                                        parser.getAttributeValue(i));
                            } else if ("width".equals(parser
                                    .getAttributeName(i))) {
                                mask.width = resolveWidth(w,
                                        parser.getAttributeValue(i));
                            } else if ("height".equals(parser
                                    .getAttributeName(i))) {
                                mask.height = resolveHeight(h,
                                        parser.getAttributeValue(i));
                            } else if ("src".equals(parser.getAttributeName(i))) {
                                mask.src = stripNinePatch(parser
                                        .getAttributeValue(i));
                            }
                        }
                        image.mask = mask;
                    } else if (parser.getName().equals("Unlocker")) {
                        // Until the matching end tag, closed images and texts go to images and
                        // texts instead of the screen lists.
                        unlocker = new Unlocker();
                        for (int i = parser.getAttributeCount() - 1; i >= 0; i--) {
                            if ("name".equals(parser.getAttributeName(i))) {
                                unlocker.name = parser.getAttributeValue(i);
                            } else if ("y".equals(parser.getAttributeName(i))) {
                                unlocker.type = parser.getAttributeValue(i);
                            }
                        }
                        imagesOnScreen = false;
                        textsOnScreen = false;
                    } else if (parser.getName().equals("NormalState")) {
                        // A fresh state object per start tag; images and texts closed since the
                        // last state end tag, including those closed before this tag, are bound to
                        // it when it closes.
                        normalState = new NormalState();
                        inNormalState = true;
                        inPressedState = false;
                        inReachedState = false;
                        inFinishedState = false;

                    } else if (parser.getName().equals("PressedState")) {
                        pressedState = new PressedState();
                        inNormalState = false;
                        inPressedState = true;
                        inReachedState = false;
                        inFinishedState = false;

                    } else if (parser.getName().equals("ReachedState")) {
                        reachedState = new ReachedState();
                        inNormalState = false;
                        inPressedState = false;
                        inReachedState = true;
                        inFinishedState = false;
                    } else if (parser.getName().equals("FinishedState")) {
                        finishedState = new FinishedState();
                        inNormalState = false;
                        inPressedState = false;
                        inReachedState = false;
                        inFinishedState = true;
                    } else if (parser.getName().equals("Path")) {
                        // Clearing inLineAnimation sends the positions collected from here on to
                        // this Path instead of an enclosing LineAnimation.
                        path = new com.kk.locker.theme.custom.object.Path();
                        inLineAnimation = false;
                        inPath = true;
                    } else if (parser.getName().equals("StartPoint")) {
                        // Sets inStartPoint so NormalState and PressedState end tags inside attach
                        // to this point; ReachedState and FinishedState end tags attach only to an
                        // EndPoint.
                        startPoint = new StartPoint();
                        inStartPoint = true;
                        inEndPoint = false;
                        for (int i = parser.getAttributeCount() - 1; i >= 0; i--) {
                            if ("x".equals(parser.getAttributeName(i))) {
                                startPoint.x = resolveWidth(w,
                                        parser.getAttributeValue(i));
                            } else if ("y".equals(parser.getAttributeName(i))) {
                                startPoint.y = resolveHeight(h,
                                        parser.getAttributeValue(i));
                            } else if ("width"
                                    .equals(parser.getAttributeName(i))) {
                                startPoint.width = resolveWidth(w,
                                        parser.getAttributeValue(i));
                            } else if ("height".equals(parser
                                    .getAttributeName(i))) {
                                startPoint.height = resolveHeight(h,
                                        parser.getAttributeValue(i));
                            }
                        }
                    } else if (parser.getName().equals("EndPoint")) {
                        // Sets inEndPoint so any of the four state kinds closing inside attach
                        // here; Path and Intent end tags also attach to the EndPoint opened most
                        // recently.
                        endPoint = new EndPoint();
                        inStartPoint = false;
                        inEndPoint = true;
                        for (int i = parser.getAttributeCount() - 1; i >= 0; i--) {
                            if ("x".equals(parser.getAttributeName(i))) {
                                endPoint.x = resolveWidth(w,
                                        parser.getAttributeValue(i));
                            } else if ("y".equals(parser.getAttributeName(i))) {
                                endPoint.y = resolveHeight(h,
                                        parser.getAttributeValue(i));
                            } else if ("width"
                                    .equals(parser.getAttributeName(i))) {
                                endPoint.width = resolveWidth(w,
                                        parser.getAttributeValue(i));
                            } else if ("height".equals(parser
                                    .getAttributeName(i))) {
                                endPoint.height = resolveHeight(h,
                                        parser.getAttributeValue(i));
                            }
                        }
                    } else if (parser.getName().equals("EndArea")) {
                        // Takes no attributes; its end tag stores it on the current unlocker.
                        endArea = new EndArea();
                    } else if (parser.getName().equals("Intent")) {
                        intent = new Intent();
                        for (int i = parser.getAttributeCount() - 1; i >= 0; i--) {
                            if ("action".equals(parser.getAttributeName(i))) {
                                intent.action = resolveWidth(w,
                                        parser.getAttributeValue(i));
                            }
                        }
                    }
                    break;
                // Most handlers here read a variable set by an earlier start tag, so each element
                // must be nested inside the element it attaches to.
                case XmlPullParser.END_TAG:
                    if (parser.getName().equals("Image")) {
                        // Needed because every state end tag leaves images null through
                        // bindStateImages's return value.
                        if (images == null) {
                            images = new ArrayList<Image>();
                        }
                        // Outside an Unlocker the image goes straight to screenImages; inside one
                        // it waits in images for the next state end tag.
                        if(imagesOnScreen) {
                            screenImages.add(image);                           
                        }else{
                            images.add(image);
                        }
                            
                        image = null;
                    } else if (parser.getName().equals("Text")) {
                        // Needed because every state end tag leaves texts null through
                        // bindStateTexts's return value.
                        if (texts == null) {
                            texts = new ArrayList<Text>();
                        }
                        if (textsOnScreen) {
                            screenTexts.add(text);
                        } else {
                            texts.add(text);
                        }
                        text = null;
                    } else if (parser.getName().equals("Time")) {
                        screen.time = time;
                    } else if (parser.getName().equals("DateTime")) {
                        // dateTimes is the same list later given to screen.dateTimes, so a
                        // DateTime closed after the Screen end tag still appears there.
                        dateTimes.add(dateTime);
                    } else if (parser.getName().equals("Screen")) {
                        // The lists are handed over by reference. Without a Screen element, texts,
                        // images, dateTimes and unlockers are never set on the returned screen.
                        screen.texts = screenTexts;
                        screen.images = screenImages;
                        screen.alarm = alarm;
                        screen.dateTimes = dateTimes;
                        screen.unlockers = unlockers;
                    }
                    else if (parser.getName().equals("LineAnimation")) {
                        // Runs only when no Path opened inside this animation: the positions
                        // collected since the last hand-off become its frames, and a fresh list
                        // starts for the next LineAnimation or Path; the owning Image must still
                        // be open.
                        if (inLineAnimation) {
                            lineAnimation.frames = positions;
                            image.lineAnimation = lineAnimation;
                            positions = new ArrayList<com.kk.locker.theme.custom.object.Position>();
                        }
                    } else if (parser.getName().equals("FrameAnimation")) {
                        // Attached to the Image opened most recently, which must still be open,
                        // because image is null after its end tag.
                        image.frameAnimation = frameAnimation;
                    } else if (parser.getName().equals("Unlocker")) {
                        // The unlocker keeps this endPoints list and a new one starts, so the next
                        // Unlocker's points stay separate. texts and images are replaced as well,
                        // dropping items closed inside this Unlocker that no state took, and both
                        // on-screen flags return to true.
                        unlocker.endPoints = endPoints;
                        unlockers.add(unlocker);
                        endPoints = new ArrayList<EndPoint>();
                        texts = new ArrayList<Text>();
                        images = new ArrayList<Image>();
                        imagesOnScreen = true;
                        textsOnScreen = true;
                    } else if (parser.getName().equals("NormalState")) {
                        // bindStateImages hands the images collected since the last state end to
                        // the open state, and bindStateTexts does the same with texts. Both return
                        // null, so images and texts are null until the Image and Text end tags
                        // recreate them. Binding must run before resetStateFlags, because it picks
                        // the target state from those flags.
                        images = bindStateImages(normalState, pressedState,
                                reachedState, finishedState, images);
                        texts = bindStateTexts(normalState, pressedState,
                                reachedState, finishedState, texts);
                        resetStateFlags();
                        // A NormalState belongs to a StartPoint or an EndPoint; outside both it is
                        // still built and given the pending images and texts, but attached to
                        // neither.
                        if (inStartPoint) {
                            startPoint.normalState = normalState;
                        } else if (inEndPoint) {
                            endPoint.normalState = normalState;
                        }
                    } else if (parser.getName().equals("PressedState")) {
                        images = bindStateImages(normalState, pressedState,
                                reachedState, finishedState, images);
                        texts = bindStateTexts(normalState, pressedState,
                                reachedState, finishedState, texts);
                        resetStateFlags();
                        if (inStartPoint) {
                            startPoint.pressedState = pressedState;
                        } else if (inEndPoint) {
                            endPoint.pressedState = pressedState;
                        }
                    } else if (parser.getName().equals("ReachedState")) {
                        images = bindStateImages(normalState, pressedState,
                                reachedState, finishedState, images);
                        texts = bindStateTexts(normalState, pressedState,
                                reachedState, finishedState, texts);
                        resetStateFlags();
                        // ReachedState attaches only to an EndPoint; inside a StartPoint it is
                        // built and given the pending images and texts, then dropped.
                        if (inEndPoint) {
                            endPoint.reachedState = reachedState;
                        }
                    } else if (parser.getName().equals("FinishedState")) {
                        images = bindStateImages(normalState, pressedState,
                                reachedState, finishedState, images);
                        texts = bindStateTexts(normalState, pressedState,
                                reachedState, finishedState, texts);
                        resetStateFlags();
                        if (inEndPoint) {
                            endPoint.finishedState = finishedState;
                        }
                    } else if (parser.getName().equals("Path")) {
                        // The positions become the path's points and a fresh list starts; both
                        // path flags are then cleared, so an enclosing LineAnimation end tag takes
                        // nothing.
                        if (inPath) {
                            path.points = positions;
                            positions = new ArrayList<com.kk.locker.theme.custom.object.Position>();
                        }
                        inLineAnimation = false;
                        inPath = false;
                        // endPoint is null until the first EndPoint start tag and is never
                        // cleared, so a Path attaches to the EndPoint opened most recently and
                        // cannot come before the first one.
                        endPoint.path = path;
                    } else if (parser.getName().equals("StartPoint")) {
                        // With both point flags cleared, states closing after this tag attach to
                        // no point.
                        inStartPoint = false;
                        inEndPoint = false;
                        unlocker.startPoint = startPoint;
                    } else if (parser.getName().equals("EndPoint")) {
                        inStartPoint = false;
                        inEndPoint = false;
                        // This list goes to the unlocker at the Unlocker end tag and is then
                        // replaced.
                        endPoints.add(endPoint);
                    } else if (parser.getName().equals("EndArea")) {
                        unlocker.endArea = endArea;
                    } else if (parser.getName().equals("Intent")) {
                        // Attached to the EndPoint opened most recently, which stays set after the
                        // EndPoint end tag.
                        endPoint.launchIntent = intent;
                    } else if (parser.getName().equals("Alerm")) {
                        screen.alarm = alarm;
                    }
                    break;
                }
                event = parser.next();
            }
            return screen;

        } catch (XmlPullParserException e) {
            // Only XmlPullParserException and IOException are caught; other exceptions, such as
            // NumberFormatException from FrameAnimation attributes or NullPointerException from a
            // tag outside its parent, reach the caller.
            Log.e("KeyguardXml", "PullParseXml():" + e);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return screen;
    }

    // Scales the offset after '+' or '-' by displayScale and drops its fractional part.
    private static String computeExpression(String w) {
        // Only the first two pieces of the split are used, so "a-b-c" keeps a and b and drops c.
        String values[] = null;
        boolean isMinus = false;
        // '+' is tested first, so a value with both operators is split at '+'. The piece after the
        // operator must be an integer string, because parseInt throws NumberFormatException
        // otherwise. Example: "720-50" at scale 2.6 gives 50 × 2.6 = 130.0, so w becomes "-130.0".
        if (w.contains("+")) {
            values = w.split("[+]");
            w = "+"
                    + String.valueOf(Integer.parseInt(values[1].trim())
                            * displayScale).trim();
            isMinus = false;
        } else if (w.contains("-")) {
            values = w.split("[-]");
            w = "-"
                    + String.valueOf(Integer.parseInt(values[1].trim())
                            * displayScale).trim();
            isMinus = true;
        }
        if (isMinus) {
            // Only the text before the first '.' of the scaled part is kept, turning "-130.0" into
            // "720-130" in that example. A value that starts with the operator, such as "-50",
            // splits into an empty first piece and yields "-130".
            w = values[0].trim() + w.split("[.]")[0].trim();
        } else {
            w = values[0].trim() + w.split("[.]")[0].trim();
        }
        return w;
    }

    /**
     * Assigns list to the images of the state whose in*State flag is set. Does nothing if no flag
     * is set, and always returns null.
     */
    private static List bindStateImages(NormalState normal, PressedState pressed,
            ReachedState reached, FinishedState finished, List list) {
       // At most one flag is set, because each state start tag clears the other three, so the
       // order of the tests decides nothing.
       if (inNormalState) {
            normal.images = list;
        } else if (inPressedState) {
            pressed.images = list;
        } else if (inReachedState) {
            reached.images = list;
        } else if (inFinishedState) {
            finished.images = list;
        }
        return null;
    }

    /**
     * Counterpart of bindStateImages for the second list. It sets the texts of the open state, and
     * always returns null.
     */
    private static List bindStateTexts(NormalState normal, PressedState pressed,
            ReachedState reached, FinishedState finished, List list) {
        if (inNormalState) {
            normal.texts = list;
        } else if (inPressedState) {
            pressed.texts = list;
        } else if (inReachedState) {
            reached.texts = list;
        } else if (inFinishedState) {
            finished.texts = list;
        }
        return null;
    }

    /**
     * Leaves inStartPoint and inEndPoint set, so further states in the same point still attach to
     * it. Until another state opens, images and texts closed after this call stay pending and are
     * not bound to the state that just closed.
     */
    private static void resetStateFlags() {
        inNormalState = false;
        inPressedState = false;
        inReachedState = false;
        inFinishedState = false;
        
    }
    
    /* Removes the nine-patch ".9" marker from a resource path. */
    private static String stripNinePatch(String path) {
    	// Every occurrence is removed; for example, "btn.9.png" becomes "btn.png".
    	return path.contains(".9") ? path.replace(".9", "") : path;
    }
    
    /**
     * Replaces every "#screen_width" with w and passes any result containing '+' or '-' to
     * computeExpression. With w "720", "#screen_width-50" becomes "720-50" and then "720-130" at
     * scale 2.6, while "40" is returned unchanged.
     */
    private static String resolveWidth(String w,String flag){
        String result = "";
        if (flag.contains("#screen_width")) {
            result = flag.replace("#screen_width", w);
        } else {
            result = flag;
        }
        return result.contains("+") || result.contains("-") ? computeExpression(result)
                : result;
    }
    
    /**
     * Works like resolveWidth with h and "#screen_height"; with h "1280", "#screen_height+0"
     * becomes "1280+0", whose offset scales to 0 and stays "1280+0".
     */
    private static String resolveHeight(String h,String flag) {
        String result = "";
        if (flag.contains("#screen_height")) {
            result = flag.replace("#screen_height", h);
        } else {
            result = flag;
        }
        return result.contains("+") || result.contains("-") ? computeExpression(result)
                : result;
    }   

}
