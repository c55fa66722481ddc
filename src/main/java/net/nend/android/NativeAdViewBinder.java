/*
 * Binds one native ad's texts and images into a holder of views and decides when the ad has been
 * validly shown. bind checks the layout, sets click listeners, fills each visible view that has
 * non-empty content and records it in boundViews; images come from the ad's cache or from an
 * asynchronous download. Each bound view then reports back through onViewVisible, where it is
 * validated and added to viewsById. Once both sets are the same size, checkAllLoaded reports
 * success once and calls onAllViewsShown. Any failed check, or a layout that loses required views
 * while on screen, goes through fallback.
 */
package net.nend.android;

import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewParent;

import java.util.HashSet;

final class NativeAdViewBinder implements NativeAdViewListener {

    /**
     * Shared static monitor that NativeImageLoadCallback locks around decoding, so only one bitmap
     * is decoded at a time across all binders.
     */
    static final Object[] bitmapLock = new Object[0];

    /**
     * Only the last download started is kept here; fallback and the image callback both consult
     * this one task.
     */
    DownloadTask<Bitmap> imageTask;

    NendAdNative nativeAd;
    NativeAdHolder holder;

    /**
     * Maps view id to view for each bound view that has reported visible and passed validation;
     * its size is compared with boundViews.
     */
    private SparseArray<View> viewsById;
    /**
     * Views that bind filled with content. NativeImageLoadCallback removes an image view from this
     * set when its optional download fails.
     */
    HashSet<View> boundViews;

    /**
     * Found lazily from the first view that passes. It stays null when the ad is not inside a
     * RecyclerView, and then the ad always counts as in range.
     */
    private RecyclerView recyclerView;

    /**
     * タップ処理
     */
    private View.OnClickListener adClickListener = new AdClickListener(this);

    private View.OnClickListener prClickListener = new PrClickListener(this);

    /**
     * Guards onValidated(true) so it fires once per bind, while onAllViewsShown may fire on every
     * later check where the sizes match.
     */
    private boolean reported = false;

    /**
     * A null ad leaves the binder untouched. The collections and the reported flag are reset on
     * every bind so state from an earlier ad is not counted.
     */
    final void bind(NativeAdHolder holder, NendAdNative nativeAd) {
        if (nativeAd != null) {
            this.viewsById = new SparseArray<View>();
            this.boundViews = new HashSet<View>();
            this.reported = false;
            this.nativeAd = nativeAd;
            this.holder = holder;

            // The layout is checked first, with parent checks on, so a failing layout is cleared
            // and reported before any listener or content is attached.
            if (!NativeAdViewValidator.isValidAdView(this.holder, this.nativeAd.hasNoAdImage(), true)) {
                fallback();
            } else {
                this.holder.adView.setOnClickListener(adClickListener);
                this.holder.prTextView.setOnClickListener(prClickListener);

                // A text or image is bound only if its view exists, is VISIBLE and has non-empty
                // content; skipped views are never counted, so they cannot block validation.
                bindText(holder.titleTextView, nativeAd.getTitleText());
                bindText(holder.contentTextView, nativeAd.getContentText());
                bindText(holder.promotionUrlTextView, nativeAd.getPromotionUrlText());
                bindText(holder.promotionNameTextView, nativeAd.getPromotionNameText());
                bindText(holder.prTextView, holder.prText);
                bindText(holder.actionButtonTextView, nativeAd.getActionButtonText());

                bindImage(holder.adImageView, nativeAd.getAdImageUrl(), nativeAd.getAdImageWidth(), nativeAd.getAdImageHeight(), nativeAd);
                bindImage(holder.logoImageView, nativeAd.getLogoImageUrl(), nativeAd.getLogoImageWidth(), nativeAd.getLogoImageHeight(), nativeAd);
            }
        }
    }

    /**
     * Undoes a bind: it stops the pending image download, clears the holder and reports the ad as
     * not validated. It can run more than once for one ad, once for each failing view.
     */
    final void fallback() {
        if (imageTask != null) {
            imageTask.cancel(true);
        }

        if (holder != null) {
            holder.clear();
        }

        if (nativeAd != null) {
            nativeAd.onValidated(false, holder.adView);
        }
    }

    /**
     * The binder is set as the view's listener before the text is set, so callbacks raised by
     * setAdText can reach this binder.
     */
    private void bindText(NendAdNativeTextView textView, String text) {
        if (textView != null && textView.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(text)) {
            boundViews.add(textView);
            textView.setListener(this);
            textView.setAdText(text);
        }
    }

    /**
     * A cached bitmap that has been recycled is treated as missing and downloaded again. The view
     * joins boundViews before its bitmap arrives, so checkAllLoaded cannot succeed until the view
     * reports or its download fails.
     */
    private void bindImage(NendAdNativeImageView imageView, String url, int defaultWidth, int defaultHeight, NendAdNative nativeAd) {
        if (imageView != null && imageView.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(url)) {
            boundViews.add(imageView);
            Bitmap bitmap = nativeAd.getCachedBitmap(url);
            if (bitmap != null && !bitmap.isRecycled()) {
                imageView.setAdBitmap(bitmap, defaultWidth, defaultHeight);
            } else {
                imageTask = new DownloadTask<Bitmap>(new NativeImageLoadCallback(this, url, imageView, defaultWidth, defaultHeight));
                TaskExecutor.execute(imageTask);
            }
            imageView.setListener(this);
        }
    }

    @Override
    public final void onViewVisible(View view) {
        // A single invalid view fails the whole ad.
        if (!NativeAdViewValidator.isValidView(view)) {
            fallback();
        } else {
            // The map is keyed by view id, so a view reported twice counts once. Only views that
            // passed are counted, so a view that made the ad fall back keeps it from validating.
            if (viewsById.get(view.getId()) == null) {
                viewsById.append(view.getId(), view);
            }
            // The RecyclerView is looked up only once, from the first view that passes.
            if (recyclerView == null) {
                recyclerView = findRecyclerView(view);
            }
            checkAllLoaded();
        }
    }

    /**
     * Walks up the parents of view until it meets a RecyclerView. It returns null at the content
     * root, at a missing parent, or at a parent that is not a View. A RecyclerView that is already
     * cached is returned without walking.
     */
    private RecyclerView findRecyclerView(View view) {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            while (view != null) {
                ViewParent parent = view.getParent();
                if (parent == null) {
                    break;
                } else if (parent instanceof RecyclerView) {
                    return (RecyclerView) parent;
                } else {
                    try {
                        View parentView = (View) parent;
                        // Stops at android.R.id.content so the search never leaves the activity's
                        // own layout.
                        if (parentView.getId() == android.R.id.content) {
                            break;
                        }
                        view = parentView;
                    } catch (ClassCastException e) {
                        break;
                    }
                }
            }
        }
        return recyclerView;
    }

    /**
     * Succeeds when every bound view has reported visible and valid: with five bound views, the
     * fifth distinct id makes 5 == 5. With no bound views it succeeds on the first call. Views
     * that share an id count once in viewsById.
     */
    final void checkAllLoaded() {
        if (boundViews.size() == viewsById.size()) {
            if (!reported) {
                reported = true;
                nativeAd.onValidated(true, holder.adView);
            }
            nativeAd.onAllViewsShown();
        }
    }

    /**
     * When a view moves while the ad is fully inside the visible list range, the view is dropped
     * from the holder. The ad falls back if the holder is then left without all of title, content
     * and promotion name, without PR text, or without a required ad image.
     */
    @Override
    public final void onViewPositionChanged(View view) {
        if (holder != null) {
            if (isAdInVisibleRange()) {
                holder.removeView(view);
                if (NativeAdViewValidator.isViewHolderIncomplete(holder, nativeAd.hasNoAdImage())) {
                    fallback();
                }
            }
        }
    }

    /**
     * Returns true unless the ad's item lies outside the completely visible positions of a
     * LinearLayoutManager. Any other layout manager, or no RecyclerView, counts as in range.
     * Example: first 2 and last 5 give false for an ad at 6 and true for an ad at 4.
     */
    private boolean isAdInVisibleRange() {
        boolean result = true;
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int first = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                int last = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                int current = linearLayoutManager.getPosition(holder.adView);
                if (first > current || current > last) {
                    result = false;
                }
            }
        }

        return result;
    }
}
