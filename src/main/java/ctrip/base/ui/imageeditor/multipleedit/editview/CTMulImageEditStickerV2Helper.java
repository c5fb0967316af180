/*
 * Places V2 stickers over one image editor view and keeps track of them. addStickerV2 wraps a
 * template view in an editable sticker wrapper, adds it to a shared FrameLayout, and registers it
 * in the list from the editor's getAllStickersV2(). That container and that list are the shared
 * state: adding and removing change both, and the show and dismiss helpers walk the list so that
 * tapping one sticker ends the editing state of the others. Callbacks from the wrapper and from
 * the template pass edit, move, removal, logging and dialog events on to the event provider, and
 * toggle the hosting activity's top menu.
 */
package ctrip.base.ui.imageeditor.multipleedit.editview;

import android.content.Context;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import ctrip.base.ui.imageeditor.multipleedit.CTMultipleImagesEditActivity;
import ctrip.base.ui.imageeditor.multipleedit.resources.download.ResourcesDownLoadManager;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.CTImageEditEditStickerV2;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.CTImageEditEditStickerV2View;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.CTImageEditStickerV2PoiModifyHelper;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.CTImageEditStickerV2Portrait;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.ICTImageEditStickerV2EventProvider;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.pop.StickerV2PopupWindowOptionsView;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.menu.StickerListAdapter;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemPropertyModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemPropertyTextModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates.StickerImageTemplateView;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates.StickerPoisTemplateView;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates.StickerTemplateBaseView;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates.StickerText17TemplateView;
import ctrip.base.ui.imageeditor.multipleedit.utils.MultipleImagesEditLogUtil;
import ctrip.base.ui.imageeditor.multipleedit.utils.MultipleImagesEditUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;

/**
 * 贴纸管理类
 */
public class CTMulImageEditStickerV2Helper {
    /**
     * The editor that owns the sticker list and the image frame. Its getAllStickersV2() list is
     * changed in place by this helper.
     */
    private ICTMulImageEditView mImageEditView;
    /**
     * Parent of every sticker wrapper added here. removeAllStickerV2View removes all of its
     * children, not only stickers.
     */
    private FrameLayout mStickerV2ContainerView;
    /**
     * Taken from the container and used only to reach the hosting activity, so the top menu can be
     * toggled.
     */
    private Context mContext;

    public CTMulImageEditStickerV2Helper(ICTMulImageEditView imageEditView, FrameLayout stickerV2ContainerView) {
        this.mImageEditView = imageEditView;
        mStickerV2ContainerView = stickerV2ContainerView;
        mContext = stickerV2ContainerView.getContext();
    }

    /**
     * 移除对应贴纸
     */
    private void doRemoveSticker(View stickerV2View) {
        // The view leaves the list first and is then detached from its parent. A view that has no
        // parent is only dropped from the list. The parent is assumed to be a ViewGroup.
        mImageEditView.getAllStickersV2().remove(stickerV2View);
        ViewParent parent = stickerV2View.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(stickerV2View);
        }
    }

    /***
     * 获得item数据，用属性中的文字覆盖 item 中的文字
     */
    private StickerItemModel getStickerItemModelData(StickerItemModel itemModel, StickerItemPropertyModel itemPropertyModel) {
        // Texts are overwritten in place on the given item model, matched by index. Example: the
        // item has 3 texts and the property has 2. The first two are replaced, and the third
        // lookup throws IndexOutOfBounds, which is caught, so the item keeps its own text. A null
        // entry in the property texts, or a null property text list, also leaves the item text
        // unchanged.
        if (itemModel != null && itemModel.getTexts() != null) {
            for (int i = 0; i < itemModel.getTexts().size(); i++) {
                if (itemPropertyModel != null) {
                    try {
                        StickerItemPropertyTextModel textModel = itemPropertyModel.getTexts().get(i);
                        if (textModel != null) {
                            itemModel.getTexts().get(i).setText(textModel.getText());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return itemModel;
    }

    /**
     * 操作贴纸里面是否 重新计算自己的宽度
     */
    private boolean isNeedExtendSize(StickerTemplateBaseView baseView) {
        // These three template types get the fixed pixel size from the model. Every other template
        // wraps its content.
        if (baseView instanceof StickerText17TemplateView) return false;
        if (baseView instanceof StickerImageTemplateView) return false;
        if (baseView instanceof StickerPoisTemplateView) return false;
        return true;
    }

    /**
     * Does nothing unless the context is the multiple-image edit activity.
     */
    private void whenEditDialogDismiss() {
        if (mContext instanceof CTMultipleImagesEditActivity) {
            ((CTMultipleImagesEditActivity) mContext).setTopMenuViewVisibility(true);
        }
    }

    private void whenEditDialogShow() {
        if (mContext instanceof CTMultipleImagesEditActivity) {
            ((CTMultipleImagesEditActivity) mContext).setTopMenuViewVisibility(false);
        }
    }

    /**
     * 插入贴纸
     */
    public CTImageEditEditStickerV2View addStickerV2(final StickerTemplateBaseView stickerView, final StickerItemModel stickerItemModel, final StickerItemPropertyModel stickerItemPropertyModel, final ICTImageEditStickerV2EventProvider stickerV2EventProvider) {
        // Returns null before anything is added to the container or the list.
        if (stickerItemModel == null || stickerView == null) {
            return null;
        }
        final boolean isNeedExtendSize = isNeedExtendSize(stickerView);
        final boolean canRotation = canRotation(stickerItemModel);
        //当前宽度
        int width = MultipleImagesEditUtil.toPX(stickerItemModel.getWidth());
        int height = MultipleImagesEditUtil.toPX(stickerItemModel.getHeight());
        width = width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT;
        height = height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
        final int finalViewWidth = width;
        final int finalViewHeight = height;

        //初始化数据
        stickerView.initConfig(stickerV2EventProvider == null ? null : stickerV2EventProvider.getImageEditConfig());
        // The model handed to the template already carries any texts restored from the property
        // model.
        stickerView.setData(getStickerItemModelData(stickerItemModel, stickerItemPropertyModel));

        //编辑或者取消后，界面上的贴纸
        final CTImageEditEditStickerV2View stickerV2View = new CTImageEditEditStickerV2View(stickerView.getContext()) {
            @Override
            public RectF getImageFrame() {
                return mImageEditView.getFrame();
            }

            @Override
            public ICTImageEditStickerV2EventProvider getStickerV2DataProvider() {
                return stickerV2EventProvider;
            }

            @Override
            public View onCreateContentView(Context context) {
                return stickerView;
            }

            @Override
            protected ViewGroup.LayoutParams getContentLayoutParams() {
                if (isNeedExtendSize) {
                    return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                return new ViewGroup.LayoutParams(finalViewWidth, finalViewHeight);
            }

            @Override
            public StickerItemModel getStickerItemModel() {
                return stickerItemModel;
            }

            @Override
            protected boolean canRotation() {
                return canRotation;
            }
        };

        // Decides whether the wrapper enters its editing state once it has been added.
        boolean needShow = true;
        //属性的宽高是没有用的
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // When no saved percent position exists, the sticker is centered. A percentX of -1 then
        // replaces that gravity with horizontal centering only. Example: percentX -1 with percentY
        // 0.3 gives CENTER_HORIZONTAL.
        if (stickerItemPropertyModel == null || stickerItemPropertyModel.getPercentX() == null || stickerItemPropertyModel.getPercentY() == null) {
            lp.gravity = Gravity.CENTER;
        }
        //percentX == -1 时水平居中
        if (stickerItemPropertyModel != null && stickerItemPropertyModel.getPercentX() != null && stickerItemPropertyModel.getPercentX().floatValue() == (-1f)) {
            lp.gravity = Gravity.CENTER_HORIZONTAL;
        }
        stickerV2View.setLayoutParams(lp);
        long needDelayShow = 0;//是否需要延时展示贴纸，因为有可能先触发编辑状态
        // A property model means the sticker is being restored with saved placement. Without one,
        // a new sticker is being inserted.
        if (stickerItemPropertyModel != null) {
            // Returns null, with nothing added, unless every resource of the sticker has been
            // downloaded.
            if (!ResourcesDownLoadManager.checkIsAllDownLoad(StickerListAdapter.getResourceSet(stickerItemModel))) {
                //资源未全部下载，不予显示
                return null;
            }

            // Kept invisible until its first layout, so it is not seen at its default position
            // before setPropertyShow applies the saved placement.
            stickerV2View.setAlpha(0f);
            mStickerV2ContainerView.addView(stickerV2View);
            // The editing state opens only when the provider's current editor is this one and the
            // sticker has an empty POI. In that case it opens after 200 ms. Otherwise the restored
            // sticker stays out of the editing state.
            if (stickerV2EventProvider != null && stickerV2EventProvider.getCurrentImageEditView() == mImageEditView && CTImageEditStickerV2PoiModifyHelper.hasEmptyPoiSticker(stickerItemModel)) {
                needDelayShow = 200;
            } else {
                needShow = false;
            }
            // The listener removes itself, so it runs only on the first layout pass.
            stickerV2View.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    stickerV2View.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    stickerV2View.setAlpha(1f);
                    stickerV2View.setPropertyShow(stickerItemPropertyModel);
                }
            });
        } else {
            // A new sticker ends the editing state of all existing ones before it is added and
            // shown.
            setAllStickersV2Dismiss();
            mStickerV2ContainerView.addView(stickerV2View);
        }
        // In both branches the wrapper is added to the container first and then to the editor's
        // list.
        mImageEditView.getAllStickersV2().add(stickerV2View);

        //操作按钮的事件
        stickerV2View.registerCallback(new CTImageEditStickerV2Portrait.Callback() {
            @Override
            public void onEdit() {
                if (mImageEditView != null) {
                    mImageEditView.onEdit();
                }
            }

            @Override
            public <V extends View & CTImageEditEditStickerV2> boolean onRemove(V v) {
                // Logs only when the provider, its log source and the model are all present.
                if (stickerV2EventProvider != null && stickerV2EventProvider.logFrom() != null && stickerV2View.getStickerItemModel() != null) {
                    MultipleImagesEditLogUtil.stickerItemActionLog(stickerV2EventProvider.logFrom().getDelete_name(), stickerV2EventProvider.logMap(), stickerV2View.getStickerItemModel().getCn_name());
                }
                doRemoveSticker(v);
                ((CTImageEditStickerV2Portrait) v).unregisterCallback(this);//强引用释放
                if (stickerV2EventProvider != null) {
                    stickerV2EventProvider.onRemoveStickerItem(stickerV2View.getStickerItemModel());
                }
                return true;
            }

            @Override
            public <V extends View & CTImageEditEditStickerV2> void onShowing(V sticker) {
                // Posted to the UI thread. Other stickers are dismissed first, then the template
                // is told it is editable.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setOtherStickersV2Dismiss(stickerV2View);//贴纸点击的时候，需要把其他贴纸置为非操作状态
                        stickerView.onShowing();//可编辑状态
                        if (stickerV2EventProvider != null) {
                            stickerV2EventProvider.onStickerEditStateChange(stickerV2View, true);
                        }
                    }
                });
            }

            @Override
            public <V extends View & CTImageEditEditStickerV2> void onDismiss(V sticker, boolean b) {
                // Also posted to the UI thread, mirroring onShowing with an edit state of false.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stickerView.onDismiss();
                        if (stickerV2EventProvider != null) {
                            stickerV2EventProvider.onStickerEditStateChange(stickerV2View, false);
                        }
                    }
                });
            }

            @Override
            public void onTouchUp() {
                if (stickerV2EventProvider !=null){
                    stickerV2EventProvider.onMoveStop();
                }
            }

            @Override
            public boolean isShowing() {
                return stickerV2View.isShowing();
            }

            @Override
            public void onScale() {
                if (stickerV2EventProvider != null && stickerV2EventProvider.logFrom() != null && stickerV2View.getStickerItemModel() != null) {
                    MultipleImagesEditLogUtil.stickerItemActionLog(stickerV2EventProvider.logFrom().getAdjust_name(), stickerV2EventProvider.logMap(), stickerV2View.getStickerItemModel().getCn_name());
                }
            }

            @Override
            public boolean onDoOtherOption(StickerV2PopupWindowOptionsView.Option option) {
                if (stickerV2EventProvider != null) {
                    stickerV2EventProvider.onDoOtherOption(option, stickerV2View);
                }
                // Always returns false after forwarding the option to the provider.
                return false;
            }
        });
        //对外传递对话框呈现情况的状态
        stickerView.setOnStickerTemplateViewListener(new StickerTemplateBaseView.onStickerTemplateViewListener() {
            @Override
            public void onEditDialogShow() {
                whenEditDialogShow();
                stickerV2View.dismiss();
            }

            @Override
            public void onEditInnerContent() {
                // Does nothing, and notifies no provider, when there is no editor.
                if (mImageEditView != null) {
                    mImageEditView.onEdit();
                    if(stickerV2EventProvider !=null){
                        stickerV2EventProvider.onMoveStop();
                    }
                }
            }

            @Override
            public void onEditDialogDismiss() {
                whenEditDialogDismiss();
            }
        });
        // Shown immediately for new stickers, or after the delay for restored ones with an empty
        // POI.
        if (needShow) {
            if (needDelayShow > 0) {
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stickerV2View.show();
                    }
                }, needDelayShow);
            } else {
                stickerV2View.show();
            }
        }
        // The editor switches to sticker mode for every sticker added, restored ones included.
        mImageEditView.setMode(CTMulImageEditMode.STICKER);
        return stickerV2View;
    }

    /**
     * 根据数据 查找对应贴纸
     */
    public CTImageEditEditStickerV2View findStickerV2ViewByStickerItemModel(StickerItemModel stickerItemModel) {
        // Matches by identity, not equality, and returns the first match.
        for (CTImageEditEditStickerV2View sticker : mImageEditView.getAllStickersV2()) {
            if (sticker.getStickerItemModel() == stickerItemModel) {
                return sticker;
            }
        }
        return null;
    }

    /**
     * 获取所有贴纸的 Property数据
     */
    public ArrayList<StickerItemPropertyModel> getStickersV2PropertyData() {
        // Stickers whose property is null are left out, so the result can be shorter than the
        // sticker list.
        ArrayList<StickerItemPropertyModel> models = new ArrayList<>();
        for (CTImageEditEditStickerV2View sticker : mImageEditView.getAllStickersV2()) {
            StickerItemPropertyModel model = sticker.getStickerItemProperty();
            if (model != null) {
                models.add(model);
            }
        }
        return models;
    }

    /**
     * 移除所有贴纸
     */
    public void removeAllStickerV2View() {
        // The container and the list are cleared together so they stay in step.
        mStickerV2ContainerView.removeAllViews();
        mImageEditView.getAllStickersV2().clear();
    }

    /***
     * 将所有贴纸的编辑状态设置为不可见
     */
    public boolean setAllStickersV2Dismiss() {
        // Returns true when at least one sticker was in its editing state and got dismissed.
        boolean has = false;//判断有没有需要取消的
        for (CTImageEditEditStickerV2View stickerV2View : mImageEditView.getAllStickersV2()) {
            if (stickerV2View.isShowing()) {
                stickerV2View.dismiss();
                has = true;
            }
        }
        return has;
    }

    /**
     * 关闭其他贴纸的可编辑状态，除了第一个参数，其他都关闭
     */
    public void setOtherStickersV2Dismiss(View curEditingStickerV2View) {
        // Compared by identity. Only the other stickers that are currently showing are dismissed.
        for (CTImageEditEditStickerV2View stickerV2View : mImageEditView.getAllStickersV2()) {
            if (curEditingStickerV2View != stickerV2View) {//StickerV2不要编辑和操作状态
                if (stickerV2View.isShowing()) {
                    stickerV2View.dismiss();
                }
            }
        }
    }

    /**
     * 根据数据获取对应 贴纸是否显示
     */
    public void showStickerItemView(StickerItemModel stickerItemModel) {
        // Shows the sticker whose model matches by identity and dismisses every other one. If none
        // matches, all are dismissed. Dismiss is called even on stickers that are not showing.
        for (CTImageEditEditStickerV2View stickerV2View : mImageEditView.getAllStickersV2()) {
            if (stickerV2View.getStickerItemModel() == stickerItemModel) {
                stickerV2View.show();
            } else {
                stickerV2View.dismiss();
            }
        }
    }

    /**
     * Returns true for every model, so every sticker created by addStickerV2 can rotate.
     */
    private boolean canRotation(StickerItemModel stickerItemModel) {
        return true;
    }

}
