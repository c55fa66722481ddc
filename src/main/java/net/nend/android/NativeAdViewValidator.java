/*
 * Checks that a native ad's views are laid out and drawn so the ad can actually be seen.
 * isValidAdView runs before binding: it collects the typed ad views under the ad view and requires
 * a visible title, content or promotion name, a visible PR text and, unless the ad has no image, a
 * visible ad image, with ancestors that pass the parent check. isValidView runs for each view once
 * it is shown and tests text length, size, visibility and alpha, or an image's presence,
 * visibility, alpha, scale and crop. The parent check is chosen once by SDK level.
 */
package net.nend.android;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.HashMap;

final class NativeAdViewValidator {

    /**
     * Rules for each text type: a minimum length, counted after a trailing ellipsis is dropped,
     * and a minimum size in sp. PR and ACTION_BUTTON hold -1 because their length is never
     * checked; instead they must not be truncated.
     */
    enum TextAdType {
        PR(-1, 7f),
        ACTION_BUTTON(-1, 7f),
        PROMOTION_NAME(1, 7f),
        PROMOTION_URL(0, 7f),
        TITLE(15, 7f),
        CONTENT(26, 7f);

        private int minLength;
        private float textSize;

        TextAdType(int minLength, float textSize) {
            this.minLength = minLength;
            // The stored size is always 7, which equals every constant's argument.
            this.textSize = 7;
        }

        final int getMinLength() {
            return minLength;
        }

        final float getTextSize() {
            return textSize;
        }
    }

    enum ImageAdType {
        /**
         * LOGO's zero crop ratio means any crop fails it; its scale bounds are never read, because
         * LOGO skips the scale test.
         */
        LOGO(0f, 0f, 0f),
        /**
         * For AD the scale must lie between minScale and maxScale, and cropping may remove at
         * most maxCropRatio of either side. LOGO skips the scale test and may not be cropped at
         * all.
         */
        AD(0.12f, 0.3f, 1.5f);

        private float maxCropRatio;
        private float minScale;
        private float maxScale;

        ImageAdType(float maxCropRatio, float minScale, float maxScale) {
            this.maxCropRatio = maxCropRatio;
            this.minScale = minScale;
            this.maxScale = maxScale;
        }

        final float getMaxCropRatio() {
            return maxCropRatio;
        }

        final float getMinScale() {
            return minScale;
        }

        final float getMaxScale() {
            return maxScale;
        }
    }

    /**
     * Bit flags, combined for each scale type, that choose which image tests run: scale bounds,
     * crop limits and exact aspect ratio.
     */
    enum ImageScaleFlag {
        SCALE(1 << 0),
        CROP(1 << 1),
        RATIO(1 << 2);

        private int flag;

        ImageScaleFlag(int flag) {
            this.flag = flag;
        }

        final int getFlag() {
            return flag;
        }
    }

    /**
     * Returns false and logs the reason at the first test that fails. A view that is neither a
     * NendAdNativeTextView nor a NendAdNativeImageView passes unchecked.
     */
    static boolean isValidView(View view) {
        if (view instanceof NendAdNativeTextView) {
            NendAdNativeTextView textView = (NendAdNativeTextView) view;
            TextAdType type = textView.getTextType();

            if (type == null) {
                NativeAdHolder.log(ErrorCode.ERR_UNEXPECTED);
                return false;
            }

            String text = textView.getText().toString();
            int minLength = type.getMinLength();
            float textSize = type.getTextSize();

            // PR and action button text must show in full. Other texts may be cut with an
            // ellipsis, which is dropped before counting: a TITLE shown as 14 characters plus …
            // has length 14, below 15, and fails.
            if (type == TextAdType.PR || type == TextAdType.ACTION_BUTTON) {
                if (textView.isTextTruncated()) {
                    NativeAdHolder.log(ErrorCode.ERR_VALIDATION_TEXT_FULL, type.name());
                    return false;
                }
            } else {
                if (text.endsWith("…")) {
                    text = text.substring(0, text.length() - 1);
                }
                if (text.length() < minLength) {
                    NativeAdHolder.log(ErrorCode.ERR_VALIDATION_TEXT_LENGTH, type.name());
                    return false;
                }
            }

            // getTextSize is in pixels, so the 7 sp floor is scaled: at a scaledDensity of 2.0 the
            // text must be at least 14 px.
            float scaledDensity = view.getResources().getDisplayMetrics().scaledDensity;
            if (textView.getTextSize() < scaledDensity * textSize) {
                NativeAdHolder.log(ErrorCode.ERR_VALIDATION_TEXT_SIZE, type.name());
                return false;
            }

            if (textView.getVisibility() == View.GONE || textView.getVisibility() == View.INVISIBLE) {
                NativeAdHolder.log(ErrorCode.ERR_VALIDATION_VISIBILITY, type.name());
                return false;
            }

            // A fully transparent view, text colour or paint counts as invisible, and a colour
            // value of 0 is fully transparent. View alpha is read only from HONEYCOMB, where
            // getAlpha exists.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && textView.getAlpha() == 0)
                    || textView.getCurrentTextColor() == 0
                    || textView.getPaint().getAlpha() == 0) {
                NativeAdHolder.log(ErrorCode.ERR_VALIDATION_ALPHA, type.name());
                return false;
            }
        } else if (view instanceof NendAdNativeImageView) {
            NendAdNativeImageView imageView = (NendAdNativeImageView) view;
            ImageAdType type = imageView.getImageType();

            if (type == null) {
                NativeAdHolder.log(ErrorCode.ERR_UNEXPECTED);
                return false;
            }

            if (imageView.getAdBitmap() == null) {
                NativeAdHolder.log(ErrorCode.ERR_VALIDATION_NO_IMAGE, type.name());
                return false;
            }

            if ((imageView.getVisibility() == View.GONE || imageView.getVisibility() == View.INVISIBLE)) {
                NativeAdHolder.log(ErrorCode.ERR_VALIDATION_VISIBILITY, type.name());
                return false;
            }

            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && imageView.getAlpha() == 0)) {
                NativeAdHolder.log(ErrorCode.ERR_VALIDATION_ALPHA, type.name());
                return false;
            }

            // Sizes are compared in dp: the view's pixel size is divided by density and set
            // against the image's original size. For example, an original 100x50 shown in 300x150
            // px at density 2 is 150x75 dp, a scale of 1.5 on each axis.
            float density = imageView.getResources().getDisplayMetrics().density;

            float originalHeight = imageView.getOriginalHeight();
            float originalWidth = imageView.getOriginalWidth();
            float actualHeight = imageView.getHeight() / density;
            float actualWidth = imageView.getWidth() / density;

            float scaleY = actualHeight / originalHeight;
            float scaleX = actualWidth / originalWidth;

            int flag = 0;
            // CENTER_CROP and CENTER get the scale and crop tests, FIT_XY gets the scale and
            // aspect ratio tests, and CENTER_INSIDE and every other scale type get only the scale
            // test.
            switch (imageView.getScaleType()) {
                case CENTER_CROP:
                case CENTER:
                    flag |= ImageScaleFlag.SCALE.getFlag() | ImageScaleFlag.CROP.getFlag();
                    break;
                case FIT_XY:
                    flag |= ImageScaleFlag.SCALE.getFlag() | ImageScaleFlag.RATIO.getFlag();
                    break;
                case CENTER_INSIDE:
                default:
                    flag |= ImageScaleFlag.SCALE.getFlag();
                    break;
            }

            // For AD the smaller axis scale must lie in [0.3, 1.5]: axis scales of 1.2 and 0.25
            // give 0.25, which fails.
            if ((flag & ImageScaleFlag.SCALE.getFlag()) != 0) {
                if (type != ImageAdType.LOGO) {
                    float scale = (scaleX < scaleY) ? scaleX : scaleY;

                    if (scale < type.getMinScale() || type.getMaxScale() < scale) {
                        NativeAdHolder.log(ErrorCode.ERR_VALIDATION_SCALE, type.name());
                        return false;
                    }
                }
            }

            // Uses the larger axis scale, the one a centre crop fills with, then measures how much
            // of each scaled side falls outside the view. Example: an original of 100x50 dp in a
            // 120x50 dp view gives scales 1.2 and 1.0 and a scaled image of 120x60, so 10/60 ≈
            // 0.167 of the height is cut, above AD's 0.12.
            if ((flag & ImageScaleFlag.CROP.getFlag()) != 0) {
                float scale = (scaleX < scaleY) ? scaleY : scaleX;

                float visibleWidth = originalWidth * scale;
                float visibleHeight = originalHeight * scale;

                if (actualHeight < visibleHeight || actualWidth < visibleWidth) {
                    float heightScale = (visibleHeight - actualHeight) / visibleHeight;
                    float widthScale = (visibleWidth - actualWidth) / visibleWidth;

                    if (type == ImageAdType.LOGO) {
                        NativeAdHolder.log(ErrorCode.ERR_VALIDATION_CROP, type.name());
                        return false;
                    }

                    if (heightScale > type.getMaxCropRatio() || widthScale > type.getMaxCropRatio()) {
                        NativeAdHolder.log(ErrorCode.ERR_VALIDATION_CROP, type.name());
                        return false;
                    }
                }
            }

            // Ratios are compared with exact float equality, so only an exact match passes, such
            // as 100x50 against 200x100.
            if ((flag & ImageScaleFlag.RATIO.getFlag()) != 0) {
                float imageRatio = originalWidth / originalHeight;
                float actualRatio = actualWidth / actualHeight;

                if (imageRatio != actualRatio) {
                    NativeAdHolder.log(ErrorCode.ERR_VALIDATION_ASPECT_RATIO, type.name());
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Chosen once in the static block below and shared by every parent check.
     */
    private static VisibilityParentCheck strategy;

    static {
        // From LOLLIPOP, Z translation is tested too; from HONEYCOMB, scale, rotation and X/Y
        // translation; below that, only visibility. The view getters these checks call exist only
        // from those API levels.
        int sdk = Build.VERSION.SDK_INT;

        if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            strategy = new ZTranslationParentCheck();
        } else if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
            strategy = new ScaleRotationParentCheck();
        } else {
            strategy = new VisibilityParentCheck();
        }
    }

    /**
     * Recursively maps each text or image ad view under view by its type. Only exact class matches
     * are collected, so subclasses are skipped, and a later view of the same type replaces an
     * earlier one. A view that is not a ViewGroup adds nothing.
     */
    private static void collectViews(View view, HashMap<Enum<?>, View> viewsByType) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);

                if (child instanceof ViewGroup) {
                    collectViews(child, viewsByType);
                } else {
                    if (child.getClass() == NendAdNativeTextView.class) {
                        NendAdNativeTextView textView = (NendAdNativeTextView) child;
                        viewsByType.put(textView.getTextType(), textView);
                    } else if (child.getClass() == NendAdNativeImageView.class) {
                        NendAdNativeImageView imageView = (NendAdNativeImageView) child;
                        viewsByType.put(imageView.getImageType(), imageView);
                    }
                }
            }
        }
    }

    /**
     * Base check: when checkVisibility is set, it fails a parent that is not VISIBLE. It returns
     * null when the parent passes.
     */
    static class VisibilityParentCheck {
        public ErrorCode checkParentVisibility(ViewGroup parentView, boolean checkVisibility) {
            if (checkVisibility && parentView.getVisibility() != View.VISIBLE) {
                return ErrorCode.ERR_VALIDATION_PARENT_VIEW_VISIBILITY;
            }

            return null;
        }
    }

    /**
     * Fails a parent that is scaled, rotated or translated before running the visibility check.
     * Scale is tested first, so a parent that is both scaled and rotated reports scale.
     */
    static class ScaleRotationParentCheck extends VisibilityParentCheck {
        @Override
        public ErrorCode checkParentVisibility(ViewGroup parentView, boolean checkVisibility) {
            if (parentView.getScaleX() != 1 || parentView.getScaleY() != 1) {
                return ErrorCode.ERR_VALIDATION_PARENT_VIEW_SCALE;
            } else if (parentView.getRotation() != 0 || parentView.getRotationX() != 0 || parentView.getRotationY() != 0) {
                return ErrorCode.ERR_VALIDATION_PARENT_VIEW_ROTATION;
            } else if (parentView.getTranslationX() != 0 || parentView.getTranslationY() != 0) {
                return ErrorCode.ERR_VALIDATION_PARENT_VIEW_TRANSLATION;
            } else {
                return super.checkParentVisibility(parentView, checkVisibility);
            }
        }
    }

    /**
     * Adds a Z translation test ahead of the HONEYCOMB checks and reports it as a translation
     * error.
     */
    static final class ZTranslationParentCheck extends ScaleRotationParentCheck {
        @Override
        public final ErrorCode checkParentVisibility(ViewGroup parentView, boolean checkVisibility) {
            if (parentView.getTranslationZ() != 0) {
                return ErrorCode.ERR_VALIDATION_PARENT_VIEW_TRANSLATION;
            }

            return super.checkParentVisibility(parentView, checkVisibility);
        }
    }

    /**
     * Walks up from view and tests each ViewGroup ancestor with the chosen strategy, stopping at
     * the content root, at a missing parent or at a parent that is not a View. The content view
     * itself is tested before the walk stops. A null view passes, so absent optional views do not
     * fail the ad.
     */
    private static boolean isParentViewValid(View view, boolean checkVisibility, boolean outputLog) {
        final int contentId = android.R.id.content;
        View currentView = view;

        while (currentView != null) {
            ViewParent parent = currentView.getParent();
            if (parent == null) {
                break;
            }

            if (parent instanceof ViewGroup) {
                ViewGroup parentView = (ViewGroup) parent;
                ErrorCode error = strategy.checkParentVisibility(parentView, checkVisibility);
                if (error != null) {
                    if (outputLog) {
                        NativeAdHolder.log(error);
                    }
                    return false;
                }
            }

            try {
                View parentView = (View) parent;
                if (parentView.getId() == contentId) {
                    break;
                }
                currentView = parentView;
            } catch (ClassCastException e) {
                break;
            }
        }

        return true;
    }

    /**
     * ビューの可視性をチェックし,有効ならtrueを返す
     *
     * @return 対象のビューがバリデーションを通過したか
     */
    static boolean isValidAdView(NativeAdHolder holder, boolean isMissingAd, boolean checkParentView) {
        boolean result;
        HashMap<Enum<?>, View> viewsByType = new HashMap<Enum<?>, View>();
        collectViews(holder.adView, viewsByType);
        // At least one of title, content and promotion name must exist and be VISIBLE. Each of the
        // three that exists, even a hidden one, must also have valid ancestors, because
        // isParentViewValid tests the ancestors and not the view.
        if ((viewsByType.get(TextAdType.TITLE) != null && viewsByType.get(TextAdType.TITLE).getVisibility() == View.VISIBLE)
                || (viewsByType.get(TextAdType.CONTENT) != null && viewsByType.get(TextAdType.CONTENT).getVisibility() == View.VISIBLE)
                || (viewsByType.get(TextAdType.PROMOTION_NAME) != null && viewsByType.get(TextAdType.PROMOTION_NAME).getVisibility() == View.VISIBLE)) {
            if (isParentViewValid(viewsByType.get(TextAdType.TITLE), true, true)
                    && isParentViewValid(viewsByType.get(TextAdType.CONTENT), true, true)
                    && isParentViewValid(viewsByType.get(TextAdType.PROMOTION_NAME), true, true)) {
                // PR text is always required, visible and with valid ancestors.
                if (viewsByType.get(TextAdType.PR) != null && viewsByType.get(TextAdType.PR).getVisibility() == View.VISIBLE) {
                    if (isParentViewValid(viewsByType.get(TextAdType.PR), true, true)) {
                        // With no ad image, only the parents of the logo and action button are
                        // tested, with visibility off, so hidden parents are allowed; scale,
                        // rotation and translation still fail them.
                        if (isMissingAd) {
                            result = (isParentViewValid(viewsByType.get(ImageAdType.LOGO), false, true)
                                    && isParentViewValid(viewsByType.get(TextAdType.ACTION_BUTTON), false, true));
                        } else if (viewsByType.get(ImageAdType.AD) != null && viewsByType.get(ImageAdType.AD).getVisibility() == View.VISIBLE) {
                            if (isParentViewValid(viewsByType.get(ImageAdType.AD), true, true)
                                    && isParentViewValid(viewsByType.get(ImageAdType.LOGO), false, true)
                                    && isParentViewValid(viewsByType.get(TextAdType.ACTION_BUTTON), false, true)) {
                                result = true;
                            } else {
                                result = false;
                            }
                        } else {
                            result = false;
                            NativeAdHolder.log(ErrorCode.ERR_VALIDATION_REQUIRED, "ad image.");
                        }
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                    NativeAdHolder.log(ErrorCode.ERR_VALIDATION_REQUIRED, "pr text.");
                }
            } else {
                result = false;
            }
        } else {
            result = false;
            NativeAdHolder.log(ErrorCode.ERR_VALIDATION_REQUIRED, "title, content, or promotion name text.");
        }

        return result;
    }

    /**
     * Returns true when the holder lacks all of title, content and promotion name, lacks PR text,
     * or lacks an ad image the ad needs. These are the views isValidAdView requires, judged only
     * from the holder's fields.
     */
    static boolean isViewHolderIncomplete(NativeAdHolder holder, boolean isMissingAd) {
        return (holder.titleTextView == null && holder.contentTextView == null && holder.promotionNameTextView == null)
                || holder.prTextView == null
                || (!isMissingAd && holder.adImageView == null);
    }

}
