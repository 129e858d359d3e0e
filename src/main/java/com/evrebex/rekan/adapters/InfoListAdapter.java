/*
 * Binds a mixed feed of InfoEntity rows, picking a layout by each item's type. Types 0 to 9 fill a
 * title, a source name and up to three Glide thumbnails from the entity's own fields. Types 6 to 9
 * also show a download marker when the item has an app download url. Types 1001 and 1002 instead
 * fill a container with an express ad view fetched from an ad SDK. For those two types the loaded
 * view is cached on the item so rebinding reattaches it, and the loadingAds set stops duplicate
 * requests while one is pending. Closing or disliking such an ad removes the item from the data
 * and redraws the list.
 */
package com.evrebex.rekan.adapters;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrebex.rekan.R;
import com.evrebex.rekan.entities.InfoEntity;
import com.evrebex.rekan.utils.Constants;
import com.evrebex.rekan.utils.LogUtil;
import com.evrebex.rekan.utils.SpKeys;
import com.evrebex.rekan.utils.SpUtils;
import com.evrebex.rekan.utils.TTAdProvider;
import com.evrebex.rekan.utils.Utils;
import com.evrebex.rekan.views.DislikeDialog;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Entries in loadingAds leave only when a load callback arrives, so an item whose request never
 * answers is not requested again. Membership relies on InfoEntity's equals and hashCode, as
 * HashSet does.
 */
public class InfoListAdapter extends BaseMultiItemQuickAdapter<InfoEntity, BaseViewHolder> {

    /** Ad items whose ad request has not answered yet, so a rebind does not request another. */
    private final Set<InfoEntity> loadingAds = new HashSet<>();

    /**
     * Maps each item type to its layout. Types 1001 and 1002 share one layout whose fl_container
     * is filled by convert with an SDK view.
     */
    public InfoListAdapter(List<InfoEntity> data) {
        super(data);
        addItemType(0, R.layout.item_info_standard);
        addItemType(1, R.layout.item_info_single_right_image);
        addItemType(2, R.layout.item_info_single_left_image);
        addItemType(3, R.layout.item_info_single_large_image);
        addItemType(4, R.layout.item_info_pure_text);
        addItemType(5, R.layout.item_info_pure_image);
        addItemType(6, R.layout.item_ad_standard);
        addItemType(7, R.layout.item_ad_single_right_image);
        addItemType(8, R.layout.item_ad_text_with_image);
        addItemType(9, R.layout.item_ad_text_cover_image);
        addItemType(1001, R.layout.item_ad_third_party);
        addItemType(1002, R.layout.item_ad_third_party);
    }

    @Override
    protected void convert(BaseViewHolder helper, final InfoEntity item) {
        // The tag block runs before the type switch and applies to every type except 5.
        LogUtil.i("convert: type= " + helper.getItemViewType());
        InfoEntity.NewsBottomLeftMark newsBottomLeftMark = item.getBottomLeftMark();
        // getMarkColor must be a hex colour without the '#': for example FF5A5A becomes #FF5A5A,
        // while anything else makes Color.parseColor throw IllegalArgumentException. The tag's
        // background must be a GradientDrawable, because its 1dp stroke is given the same colour.
        if (newsBottomLeftMark != null && !TextUtils.isEmpty(newsBottomLeftMark.getMark()) && helper.getItemViewType() != 5) {
            LogUtil.i("广告标签: " + newsBottomLeftMark.getMarkColor());
            helper.setText(R.id.tv_tag, newsBottomLeftMark.getMark())
                    .setTextColor(R.id.tv_tag, Color.parseColor("#" + newsBottomLeftMark.getMarkColor()))
                    .setVisible(R.id.tv_tag, true);
            ((GradientDrawable) ((TextView) helper.getView(R.id.tv_tag)).getBackground()).setStroke(Utils.dip2px(mContext, 1)
                    , Color.parseColor("#" + newsBottomLeftMark.getMarkColor()));
        }
        // A single RequestOptions is made per bind; each branch sets its own placeholder and a 5dp
        // rounded-corner transform on it before loading.
        RequestOptions requestOptions = new RequestOptions();
        switch (helper.getItemViewType()) {
            case 0:
                // A read item gets the color_80242F44 title colour and an unread one gets
                // text_primary. The same header binding is repeated for types 0 to 4 and 6 to 9.
                helper.setText(R.id.tv_title, item.getTitle())
                        .setTextColor(R.id.tv_title, mContext.getResources().getColor(item.isRead() ? R.color.color_80242F44 : R.color.text_primary))
                        .setText(R.id.tv_author, item.getSourceName());
                ImageView image01 = helper.getView(R.id.image01);
                ImageView image02 = helper.getView(R.id.image02);
                ImageView image03 = helper.getView(R.id.image03);
                // Type 0 needs three thumbnails. With only two, get(2) throws
                // IndexOutOfBoundsException and the catch just prints it; image01 and image02 have
                // already started loading and image03 gets no new load.
                try {
                    requestOptions.placeholder(R.drawable.placeholder_small);
                    requestOptions.transform(new RoundedCorners(Utils.dip2px(mContext, 5)));
                    // Size parameters are appended with '&', so the thumbnail url is expected to
                    // already carry a query string. Small slots use 232x160 and the large types 3
                    // and 5 use 708x240.
                    Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(item.getThumbnails().get(0).getUrl() + "&width=232&height=160").into(image01);
                    Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(item.getThumbnails().get(1).getUrl() + "&width=232&height=160").into(image02);
                    Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(item.getThumbnails().get(2).getUrl() + "&width=232&height=160").into(image03);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                helper.setText(R.id.tv_title, item.getTitle())
                        .setTextColor(R.id.tv_title, mContext.getResources().getColor(item.isRead() ? R.color.color_80242F44 : R.color.text_primary))
                        .setText(R.id.tv_author, item.getSourceName());
                try {
                    requestOptions.placeholder(R.drawable.placeholder_small);
                    requestOptions.transform(new RoundedCorners(Utils.dip2px(mContext, 5)));
                    Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(item.getThumbnails().get(0).getUrl() + "&width=232&height=160").into((ImageView) helper.getView(R.id.iv_image));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                helper.setText(R.id.tv_title, item.getTitle())
                        .setTextColor(R.id.tv_title, mContext.getResources().getColor(item.isRead() ? R.color.color_80242F44 : R.color.text_primary))
                        .setText(R.id.tv_author, item.getSourceName());
                // Types 2, 3 and 9 have no try block. An empty or null thumbnail list there throws
                // out of convert, unlike types 1, 5, 7 and 8, which catch and print the error.
                requestOptions.placeholder(R.drawable.placeholder_small);
                requestOptions.transform(new RoundedCorners(Utils.dip2px(mContext, 5)));
                Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(item.getThumbnails().get(0).getUrl() + "&width=232&height=160").into((ImageView) helper.getView(R.id.iv_image));
                break;
            case 3:
                helper.setText(R.id.tv_title, item.getTitle())
                        .setTextColor(R.id.tv_title, mContext.getResources().getColor(item.isRead() ? R.color.color_80242F44 : R.color.text_primary))
                        .setText(R.id.tv_author, item.getSourceName());
                requestOptions.placeholder(R.drawable.placeholder_large);
                requestOptions.transform(new RoundedCorners(Utils.dip2px(mContext, 5)));
                Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(item.getThumbnails().get(0).getUrl() + "&width=708&height=240").into((ImageView) helper.getView(R.id.iv_image));
                break;
            case 4:
                helper.setText(R.id.tv_title, item.getTitle())
                        .setTextColor(R.id.tv_title, mContext.getResources().getColor(item.isRead() ? R.color.color_80242F44 : R.color.text_primary))
                        .setText(R.id.tv_author, item.getSourceName());
                break;
            // Type 5 binds only the image: no title or author, and the tag block above skips it.
            case 5:
                try {
                    requestOptions.placeholder(R.drawable.placeholder_large);
                    requestOptions.transform(new RoundedCorners(Utils.dip2px(mContext, 5)));
                    Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(item.getThumbnails().get(0).getUrl() + "&width=708&height=240").into((ImageView) helper.getView(R.id.iv_image));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                // Types 6 to 9 load thumbnail urls unchanged, without size parameters. tv_download
                // is shown only when getAppDownloadUrl is non-empty.
                helper.setText(R.id.tv_title, item.getTitle())
                        .setTextColor(R.id.tv_title, mContext.getResources().getColor(item.isRead() ? R.color.color_80242F44 : R.color.text_primary))
                        .setText(R.id.tv_author, item.getSourceName())
                        .setVisible(R.id.tv_download, !TextUtils.isEmpty(item.getAppDownloadUrl()));
                try {
                    requestOptions.placeholder(R.drawable.placeholder_small);
                    requestOptions.transform(new RoundedCorners(Utils.dip2px(mContext, 5)));
                    Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(item.getThumbnails().get(0).getUrl()).into((ImageView) helper.getView(R.id.image01));
                    Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(item.getThumbnails().get(1).getUrl()).into((ImageView) helper.getView(R.id.image02));
                    Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(item.getThumbnails().get(2).getUrl()).into((ImageView) helper.getView(R.id.image03));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                helper.setText(R.id.tv_title, item.getTitle())
                        .setTextColor(R.id.tv_title, mContext.getResources().getColor(item.isRead() ? R.color.color_80242F44 : R.color.text_primary))
                        .setText(R.id.tv_author, item.getSourceName())
                        .setVisible(R.id.tv_download, !TextUtils.isEmpty(item.getAppDownloadUrl()));
                try {
                    requestOptions.placeholder(R.drawable.placeholder_small);
                    requestOptions.transform(new RoundedCorners(Utils.dip2px(mContext, 5)));
                    Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(item.getThumbnails().get(0).getUrl()).into((ImageView) helper.getView(R.id.iv_image));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 8:
                helper.setText(R.id.tv_title, item.getTitle())
                        .setTextColor(R.id.tv_title, mContext.getResources().getColor(item.isRead() ? R.color.color_80242F44 : R.color.text_primary))
                        .setText(R.id.tv_author, item.getSourceName())
                        .setVisible(R.id.tv_download, !TextUtils.isEmpty(item.getAppDownloadUrl()));
                try {
                    requestOptions.placeholder(R.drawable.placeholder_large);
                    requestOptions.transform(new RoundedCorners(Utils.dip2px(mContext, 5)));
                    Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(item.getThumbnails().get(0).getUrl()).into((ImageView) helper.getView(R.id.iv_image));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 9:
                helper.setText(R.id.tv_title, item.getTitle())
                        .setTextColor(R.id.tv_title, mContext.getResources().getColor(item.isRead() ? R.color.color_80242F44 : R.color.text_primary))
                        .setText(R.id.tv_author, item.getSourceName())
                        .setVisible(R.id.tv_download, !TextUtils.isEmpty(item.getAppDownloadUrl()));
                requestOptions.placeholder(R.drawable.placeholder_large);
                requestOptions.transform(new RoundedCorners(Utils.dip2px(mContext, 5)));
                Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(item.getThumbnails().get(0).getUrl()).into((ImageView) helper.getView(R.id.iv_image));
                break;
            // If an ad view was already loaded for this item, it is reattached instead of
            // requesting a new one, so scrolling back does not reload the ad. The container is
            // tagged with the item it shows, so a late ad goes in only while the row still shows it.
            case 1002:
                final FrameLayout fl_container = helper.getView(R.id.fl_container);
                fl_container.setTag(item);
                // Width matches the parent and height wraps the content, so the ad decides its own
                // height.
                ADSize adSize = new ADSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The cached view is added only when it has no parent. If it still sits in another
                // row's container, it stays there and this container is left empty after
                // removeAllViews.
                if (item.getAdView() != null) {
                    fl_container.removeAllViews();
                    NativeExpressADView nativeExpressADView = (NativeExpressADView) item.getAdView();
                    if (nativeExpressADView.getParent() == null) {
                        fl_container.addView(nativeExpressADView);
                    }

                } else if (loadingAds.add(item)) {
                    // Feed ids come from a stored comma-separated string, for example "a,b,c",
                    // which gives three ids, and one is picked per request. An empty stored value
                    // falls back to a fixed list of three ids.
                    String gdtFeedString = SpUtils.getString(mContext, SpKeys.GDT_FEED);
                    String[] gdtFeedArray;
                    if (TextUtils.isEmpty(gdtFeedString)) {
                        gdtFeedArray = new String[]{"YOUR_GDT_FEED_ID_1", "YOUR_GDT_FEED_ID_2", "YOUR_GDT_FEED_ID_3"};
                    } else {
                        gdtFeedArray = gdtFeedString.split(",");
                        // split never returns null, but it drops trailing empty strings: a value
                        // of only commas, such as ",,", yields length 0 and also falls back.
                        if (gdtFeedArray == null || gdtFeedArray.length == 0) {
                            gdtFeedArray = new String[]{"YOUR_GDT_FEED_ID_1", "YOUR_GDT_FEED_ID_2", "YOUR_GDT_FEED_ID_3"};
                        }
                    }

                    // nextInt(length) returns an index from 0 to length minus 1, so with three ids
                    // the pick is 0, 1 or 2, and each bind may choose differently.
                    int random = new Random().nextInt(gdtFeedArray.length);
                    // The stored app id defaults to Constants.GDT_APP_ID and is also replaced by
                    // it when the stored value is empty.
                    String gdtAppidString = SpUtils.getString(mContext, SpKeys.GDT_APPID, Constants.GDT_APP_ID);
                    if (TextUtils.isEmpty(gdtAppidString)) {
                        gdtAppidString = Constants.GDT_APP_ID;
                    }
                    NativeExpressAD nativeExpressAD = new NativeExpressAD(mContext, adSize, gdtAppidString, gdtFeedArray[random], new NativeExpressAD.NativeExpressADListener() {
                        @Override
                        public void onADLoaded(List<NativeExpressADView> list) {
                            LogUtil.i("onADLoaded: " + list.size());
                            // The item is taken out of loadingAds first, so if the list comes back
                            // empty, the next bind of this item requests again.
                            loadingAds.remove(item);
                            if (list != null && list.size() > 0) {
                                // The tag comparison adds the view only if the container still
                                // shows this item. Otherwise the view is just cached on the item
                                // and attached on a later bind.
                                if (fl_container.getTag() == item) {
                                    fl_container.removeAllViews();
                                    fl_container.addView(list.get(0));
                                }
                                item.setAdView(list.get(0));
                                // The first view is rendered after being attached and cached. The
                                // render callbacks below only log, so a failed render leaves the
                                // view in place.
                                list.get(0).render();
                            }
                        }

                        @Override
                        public void onRenderFail(NativeExpressADView nativeExpressADView) {
                            LogUtil.i("onRenderFail: " + nativeExpressADView.ext.toString());
                        }

                        @Override
                        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                            LogUtil.i("onRenderSuccess: " + nativeExpressADView.ext.toString());
                        }

                        @Override
                        public void onADExposure(NativeExpressADView nativeExpressADView) {
                            LogUtil.i("onADExposure: " + nativeExpressADView.ext.toString());
                        }

                        @Override
                        public void onADClicked(NativeExpressADView nativeExpressADView) {
                            LogUtil.i("onADClicked: " + nativeExpressADView.ext.toString());
                        }

                        @Override
                        public void onADClosed(NativeExpressADView nativeExpressADView) {
                            LogUtil.i("onADClosed: " + nativeExpressADView.ext.toString());
                            // Closing removes the item from the adapter's data, destroys the view
                            // and rebinds every row instead of removing a single position.
                            mData.remove(item);
                            nativeExpressADView.destroy();
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                            LogUtil.i("onADLeftApplication: " + nativeExpressADView.ext.toString());
                        }

                        @Override
                        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                            LogUtil.i("onADOpenOverlay: " + nativeExpressADView.ext.toString());
                        }

                        @Override
                        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                            LogUtil.i("onADCloseOverlay: " + nativeExpressADView.ext.toString());
                        }

                        @Override
                        public void onNoAD(AdError adError) {
                            LogUtil.i("onNoAD: " + adError.getErrorMsg());
                            // With no ad, the item keeps no view. Freeing it from loadingAds lets
                            // the next bind of the item request again.
                            loadingAds.remove(item);

                        }
                    });
                    // Ads open in the inner browser type. loadAD(1) asks for one ad, matching the
                    // single view taken from the loaded list.
                    nativeExpressAD.setBrowserType(BrowserType.Inner);
                    nativeExpressAD.loadAD(1);
                }
                break;
            case 1001:
                final FrameLayout ttContainer = helper.getView(R.id.fl_container);
                // The container records the item it shows so that the asynchronous callback below
                // can check it is still current.
                ttContainer.setTag(item);
                if (item.getAdView() != null) {
                    ttContainer.removeAllViews();
                    TTNativeExpressAd ttNativeExpressAd = (TTNativeExpressAd) item.getAdView();
                    if (ttNativeExpressAd.getExpressAdView().getParent() == null) {
                        ttContainer.addView(ttNativeExpressAd.getExpressAdView());
                        // A reattached view whose measured height is under 10 pixels is rendered
                        // again; a taller view is added as it is.
                        if (ttNativeExpressAd.getExpressAdView() != null && ttNativeExpressAd.getExpressAdView().getHeight() < 10) {
                            ttNativeExpressAd.render();
                        }
                    }
                } else if (loadingAds.add(item)) {
                    // When the callback receives null, the item stays without a view, and because
                    // loadingAds was cleared the next bind asks again.
                    TTAdProvider.getInstance().applyAd(new TTAdProvider.AdCallback() {
                        @Override
                        public void callback(final TTNativeExpressAd ad) {
                            LogUtil.i("添加广告: " + ad);
                            loadingAds.remove(item);
                            if (ad != null) {
                                // The same tag check as for type 1002: the view goes into the
                                // container only if the row still shows this item, and it is
                                // cached on the item either way.
                                if (ttContainer.getTag() == item) {
                                    ttContainer.removeAllViews();
                                    ttContainer.addView(ad.getExpressAdView());
                                }
                                item.setAdView(ad);
                                List<FilterWord> filterWords = ad.getFilterWords();
                                if (filterWords != null && !filterWords.isEmpty()) {
                                    DislikeDialog dislikeDialog = new DislikeDialog(mContext, filterWords);
                                    dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                                        @Override
                                        public void onItemClick(FilterWord filterWord) {
                                            // Any dislike choice removes the item, destroys the ad
                                            // and rebinds the whole list; the chosen FilterWord
                                            // itself is not used.
                                            mData.remove(item);
                                            ad.destroy();
                                            notifyDataSetChanged();
                                        }
                                    });
                                    // The dialog is attached only when the SDK supplies filter
                                    // words.
                                    ad.setDislikeDialog(dislikeDialog);
                                }
                                // render is called only after the view is placed, cached and given
                                // its dialog.
                                ad.render();
                            }
                        }
                    });
                }
                break;
            // Unregistered types bind nothing beyond the tag block above.
            default:
                break;
        }
    }
}
