/*
 * Opens a region's description the way the enterprise screen's region dialog does, then checks
 * that region's image, video and audio screens under Robolectric. media and mediaExtras both go
 * through the description's Media link and the dialog's Video or Audio button. media follows to
 * the started screen; mediaExtras only returns its extras, so whileLoading and closedWhileLoading
 * can build the screen themselves. The video and audio screens load their first item into a
 * WebView after starting, so tests wait for a loaded URL or a notice text before asserting.
 */
package com.evnedor.parks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Images, videos and audio of a region, opened from its description as the app does. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest extends ParksTestBase {

	/** The region description as the enterprise screen's region dialog opens it. */
	static RegionDescActivity region(int id, String name) {
		Bundle b = new Bundle();
		b.putString("param1", name);
		b.putString("ent_filt", "NOFILT");
		b.putString("hlevel", "REGIONS");
		b.putInt("entid", 1);
		b.putInt("regid", id);
		b.putString("hlevelId", String.valueOf(id));
		b.putString("regdesc", name);
		b.putString("pagetitle", name);
		b.putString("cincititle", "Riverbend Parks");
		RegionDescActivity desc = start(RegionDescActivity.class, b);
		// The Media link gets its listener only once the description has loaded; clicking earlier
		// would do nothing.
		waitFor(() -> desc.findViewById(R.id.videolinktext).hasOnClickListeners());
		return desc;
	}

	/** "Media" on the description, then the dialog's Video or Audio button. */
	static <T extends Activity> T media(Activity desc, int button, Class<T> screen) {
		desc.findViewById(R.id.videolinktext).performClick();
		// The Video or Audio button belongs to the dialog Media has just shown, the latest one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
		return follow(desc, screen);
	}

	/** The extras of the screen that "Media" and then the button ask for. */
	static Bundle mediaExtras(Activity desc, int button) {
		desc.findViewById(R.id.videolinktext).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return shadowOf(desc).getNextStartedActivity().getExtras();
	}

	@Test
	public void imagesOfRegionShowLarge() {
		RegionDescActivity desc = region(11, "Hilltop Region");
		// The Images link opens the image slideshow directly, with no dialog.
		desc.findViewById(R.id.linktext).performClick();
		SlideShow show = follow(desc, SlideShow.class);
		Gallery g = (Gallery) show.findViewById(R.id.gallery);
		// Region 11 has one image, shown large in the switcher under the region's name.
		assertEquals(1, g.getCount());
		assertEquals("Hilltop Region", text(show, R.id.title));
		Bitmap large = ((BitmapDrawable) ((ImageView) ((ImageSwitcher) show.findViewById(R.id.switcher))
				.getCurrentView()).getDrawable()).getBitmap();
		// "mint" in the sample data
		assertEquals(0xff96e6b4, large.getPixel(0, 0));
	}

	@Test
	public void videoOfRegionPlaysAndOpensOutside() {
		VideosSlideShow show = media(region(11, "Hilltop Region"), R.id.vid, VideosSlideShow.class);
		WebView web = (WebView) show.findViewById(R.id.websurface);
		// The URL is loaded after the screen starts, so the test waits until one is set.
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals(1, ((Gallery) show.findViewById(R.id.gallery)).getCount());
		String url = "http://127.0.0.1/parksguide/media/hilltop-tour.mp4";
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		long t = SystemClock.uptimeMillis();
		// A touch down on the WebView opens the same video URL in another app through ACTION_VIEW.
		web.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Intent view = shadowOf(show).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(url, view.getDataString());
		// The rest of the same tap opens nothing more.
		web.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 2, 1, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 2, 1, 0));
		assertEquals(null, shadowOf(show).getNextStartedActivity());
	}

	@Test
	public void audioOfRegionPlaysEachFile() throws Exception {
		String guide = "<media id=\"66\" type=\"AUDIO\" url=\"http://127.0.0.1/parksguide/media/hilltop-guide.mp3\"/>";
		// A second audio file, id 72, is added after the first, so the gallery holds two items.
		withData(guide, guide + "<media id=\"72\" type=\"AUDIO\" url=\"http://127.0.0.1/parksguide/media/hilltop-birds.mp3\"/>", () -> {
			SlidingfilesOfaudio show = media(region(11, "Hilltop Region"), R.id.auid, SlidingfilesOfaudio.class);
			WebView web = (WebView) show.findViewById(R.id.websurface);
			waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
			assertEquals("http://127.0.0.1/parksguide/media/hilltop-guide.mp3", shadowOf(web).getLastLoadedUrl());
			Gallery g = (Gallery) show.findViewById(R.id.gallery);
			assertEquals(2, g.getCount());
			// The Gallery's word that its second item is selected (Robolectric's setSelection passes no view).
			g.getOnItemSelectedListener().onItemSelected(g, g.getChildAt(1), 1, 1);
			// Selecting item 1 loads that file's URL into the same WebView.
			assertEquals("http://127.0.0.1/parksguide/media/hilltop-birds.mp3", shadowOf(web).getLastLoadedUrl());
		});
	}

	@Test
	public void noAudiosNoticeIsSetOnTheUiThread() {
		RegionDescActivity desc = region(12, "River Valley Region");
		// Single-element arrays let the lambdas store the screen and the thread that changed the
		// text.
		Thread[] setOn = new Thread[1];
		SlidingfilesOfaudio[] audio = new SlidingfilesOfaudio[1];
		whileLoading(SlidingfilesOfaudio.class, mediaExtras(desc, R.id.auid), c -> {
			// The watcher is added from whileLoading's callback, before the waitFor below sees the
			// notice.
			audio[0] = (SlidingfilesOfaudio) c.get();
			((TextView) audio[0].findViewById(R.id.textView1)).addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				public void afterTextChanged(Editable s) {
					setOn[0] = Thread.currentThread();
				}
			});
		});
		waitFor(() -> text(audio[0], R.id.textView1).length() > 0);
		// The notice must have been set on the main looper's thread, where Android expects view
		// changes to happen.
		assertSame(Looper.getMainLooper().getThread(), setOn[0]);
	}

	@Test
	public void videoAndAudioClosedWhileLoadingTakeTheirLoadingDialogWithThem() {
		RegionDescActivity desc = region(11, "Hilltop Region");
		// Both screens are built from the extras Media would pass, and each must take its loading
		// dialog with it when closed.
		closedWhileLoading(VideosSlideShow.class, mediaExtras(desc, R.id.vid));
		closedWhileLoading(SlidingfilesOfaudio.class, mediaExtras(desc, R.id.auid));
	}

	@Test
	public void regionWithoutMediaSaysSo() {
		RegionDescActivity desc = region(12, "River Valley Region");
		desc.findViewById(R.id.linktext).performClick();
		SlideShow images = follow(desc, SlideShow.class);
		assertEquals("Sorry, No Images Available", text(images, R.id.tvimagedesplay));
		VideosSlideShow videos = media(desc, R.id.vid, VideosSlideShow.class);
		// Region 12 has no media; the video and audio screens set their notice after loading,
		// hence the waits.
		waitFor(() -> text(videos, R.id.textView1).length() > 0);
		assertEquals("Sorry, No Videos are Available", text(videos, R.id.textView1));
		SlidingfilesOfaudio audio = media(desc, R.id.auid, SlidingfilesOfaudio.class);
		waitFor(() -> text(audio, R.id.textView1).length() > 0);
		assertEquals("Sorry, No Audios are Available", text(audio, R.id.textView1));
	}
}
