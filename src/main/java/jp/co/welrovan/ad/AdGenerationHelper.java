/*
 * Keeps one AdGeneration ad view per integer tag, each placed in a RelativeLayout container the
 * caller supplies, and drives those views through the activity lifecycle. The three public init
 * methods differ only in frame size and vertical rule. All of them go through init(), which first
 * removes any ad under the same tag, so a tag never owns two views. Visibility is set on the
 * container rather than on the ad, and resume() reads that container state to decide which ads
 * restart.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.socdm.d.adgeneration.ADG;

/*
 * AdGeneration の広告をタグごとにコンテナへ配置し、表示・非表示を切り替える
 */
public class AdGenerationHelper {
	private static final String TAG = "AdGenerationHelper";
	private final Activity activity;
	/**
	 * Maps each tag to its ad. Every ad in here is attached to a container, which showRectangle,
	 * resume and remove rely on when they call getParent().
	 */
	private final SparseArray<ADG> ads = new SparseArray<ADG>();

	public AdGenerationHelper(Activity activity) {
		this.activity = activity;
	}

	public void initRectangle(String locationId, RelativeLayout container, int tag) {
		init(locationId, container, tag, ADG.AdFrameSize.RECT, RelativeLayout.CENTER_IN_PARENT);
	}

	public void initBannerHeader(String locationId, RelativeLayout container, int tag) {
		init(locationId, container, tag, ADG.AdFrameSize.SP, RelativeLayout.ALIGN_PARENT_TOP);
	}

	public void initBannerFooter(String locationId, RelativeLayout container, int tag) {
		init(locationId, container, tag, ADG.AdFrameSize.SP, RelativeLayout.ALIGN_PARENT_BOTTOM);
	}

	private void init(String locationId, RelativeLayout container, int tag, ADG.AdFrameSize size, int verb) {
		Log.i(TAG, "init: location_id=" + locationId + " tag=" + tag);
		// Re-initialising a tag first stops, destroys and detaches the old ad, so a repeat call
		// replaces it.
		remove(tag);
		ADG adg = new ADG(activity);
		adg.setLocationId(locationId);
		adg.setAdFrameSize(size);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Horizontal centering is always added; verb supplies the vertical placement, e.g.
		// ALIGN_PARENT_BOTTOM for the footer.
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(verb);
		//  閉じるボタンなどコンテナ内の既存ビューより下に置く
		container.addView(adg, 0, lp);
		adg.start();
		ads.put(tag, adg);
	}

	/**
	 * locationId is only logged. The ad is looked up by tag, and an unknown tag does nothing.
	 */
	public void showRectangle(boolean show, String locationId, int tag) {
		Log.i(TAG, "showRectangle: show=" + show + " location_id=" + locationId + " tag=" + tag);
		ADG adg = ads.get(tag);
		if (adg == null) {
			return;
		}
		((View) adg.getParent()).setVisibility(show ? View.VISIBLE : View.GONE);
		if (show) {
			adg.start();
		} else {
			adg.stop();
		}
	}

	/**
	 * Restarts only ads whose container is visible, so an ad hidden with showRectangle(false)
	 * stays stopped across a pause and resume.
	 */
	public void resume() {
		for (int i = 0; i < ads.size(); i++) {
			if (((View) ads.valueAt(i).getParent()).getVisibility() == View.VISIBLE) {
				ads.valueAt(i).start();
			}
		}
	}

	/**
	 * Stops every ad whatever its visibility; resume() decides which ones come back.
	 */
	public void pause() {
		for (int i = 0; i < ads.size(); i++) {
			ads.valueAt(i).stop();
		}
	}

	//  広告を解放する（メモリリーク対処）
	public void clean() {
		// remove() deletes the entry and shrinks the array, so taking index 0 each round empties
		// it without skipping keys.
		while (ads.size() > 0) {
			remove(ads.keyAt(0));
		}
	}

	private void remove(int tag) {
		ADG adg = ads.get(tag);
		if (adg != null) {
			// The ad is stopped before it is destroyed, then detached from its container before
			// its entry is dropped.
			adg.stop();
			adg.destroyAdView();
			((ViewGroup) adg.getParent()).removeView(adg);
			ads.remove(tag);
		}
	}
}
