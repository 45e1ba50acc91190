/*
 * Builds and tracks a tree of Android views that callers address only by integer ids, with 0
 * standing for the root container given to the constructor. Each add method wraps its content (an
 * empty frame, an image, a state-based button, or a text label with an optional outline copy) in a
 * FrameLayout placed by margins. It takes the next id from a counter, posts the attach to the UI
 * thread, and records the id in three sparse maps: id to frame, parent id to child ids, and child
 * id to parent id. Later calls find the frame by id and post changes, animations or removal
 * through the host Activity. Removal walks the parent-to-children map recursively and reports each
 * removed id to the registered UIChangeCallback.
 */
package com.fennolor.luaui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class LuaUIManager {
    /**
     * Root of the tree: parent id 0 in the add methods, and any id <= 0 in getViewGroup, resolve
     * to this container.
     */
    protected ViewGroup mViewContainer;// 父容器
    /**
     * Serves both as the Context for every new view and as the poster of every view change onto
     * the UI thread, so nearly all methods need it non-null.
     */
    protected Activity mContext;// 宿主Activity
    /**
     * Attribute id used as a state spec in addButton; enable below is used negated to mean "not
     * enabled".
     */
    private final int pressed = android.R.attr.state_pressed;
    private final int enable = android.R.attr.state_enabled;
    /**
     * Last id handed out. It is pre-incremented, so the first view gets 1 and 0 stays free for the
     * root. Nothing in this class lowers or resets it, even removeAllUI.
     */
    private int mUid = 0;// 控件编号
    /**
     * Maps each id to its FrameLayout wrapper; every lookup by id in this class goes through this
     * map.
     */
    private SparseArray<ViewGroup> mUiToViewMap = new SparseArray<ViewGroup>();// 缓存容器
    /**
     * Tracks only the whole-container state set by show, not per-view visibility.
     */
    protected boolean mVisible = true;// 是否显示
    /**
     * Key is the parent id (0 for root children); the value lists child ids in creation order and
     * drives the recursive removal in onViewRemove.
     */
    private SparseArray<ArrayList<Integer>> mParent2ChildListMap = new SparseArray<ArrayList<Integer>>();// 兄弟节点链表，第一个int是父节点
    @SuppressLint("UseSparseArrays")
    private SparseArray<Integer> mChild2ParentMap = new SparseArray<Integer>();// 父节点链表，键是子节点，值是父节点
    /**
     * Told about each id removed through removeUI and about a full clear; it may be null.
     */
    private UIChangeCallback mUIChangeListener;// 回调接口
    /**
     * Read only when an image or button is created, so registering a new listener leaves existing
     * views on the old one.
     */
    private View.OnTouchListener mOnTouchListener; // 触摸事件接口

    public LuaUIManager(Activity context, ViewGroup containerView) {
        // Only stores references; nothing touches the container until the first add call or show.
        mContext = context;
        mViewContainer = containerView;
    }

    /**
     * 释放资源
     */
    public void destroy() {
        // Runs first because removeAllUI posts its work through mContext, which is cleared just
        // below.
        removeAllUI();
        mContext = null;
        mViewContainer = null;
        mUIChangeListener = null;
        mOnTouchListener = null;
    }

    /**
     * 是否可视
     *
     * @return
     */
    public boolean isVisbile() {
        // Returns the last value passed to show, which is set before the posted visibility change
        // has run.
        return mVisible;
    }

    public void registerUIListener(UIChangeCallback cb) {
        mUIChangeListener = cb;
    }

    public void registerTouchEventListener(View.OnTouchListener listener) {
        mOnTouchListener = listener;
    }

    public void show(boolean visible) {
        // Equal values return at once, so repeated calls post nothing.
        if (visible != mVisible) {
            mVisible = visible;
            final boolean fVisible = visible;
            // Without a container or Activity the flag still changes, but nothing on screen does.
            if (mViewContainer != null && mContext != null)
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // INVISIBLE rather than GONE keeps the container's layout space.
                        if (fVisible)
                            mViewContainer.setVisibility(View.VISIBLE);
                        else
                            mViewContainer.setVisibility(View.INVISIBLE);
                    }
                });
        }
    }

    public ViewGroup getViewGroup(int uid) {
        // Any id <= 0 yields the root, an unknown positive id yields null, and a missing container
        // yields null for every id.
        return mViewContainer == null ? null : (uid <= 0 ? mViewContainer : mUiToViewMap.get(uid));
    }

    /**
     * 创建空视图
     *
     * @param parentUid 父节点
     * @param posx      x坐标
     * @param posy      y坐标
     * @param width     宽
     * @param height    高
     * @return
     */
    public int addView(int parentUid, float posx, float posy, float width, float height) {
        // This frame passes touches on to its children but never consumes one itself: it neither
        // intercepts nor handles touches. Taps on its empty area therefore fall through to views
        // beneath it.
        FrameLayout vLayout = new FrameLayout(mContext) { // 创建FrameLayout对象，并设置手势监听事件
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                return super.dispatchTouchEvent(ev);
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return false;
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return false;
            }
        };
        // A width or height of 0 leaves the frame as wrap_content, sized by its children.
        vLayout.setLayoutParams(getScaledLayoutParams(posx, posy, width, height));
        // A null subview means no inner view gets the new id; the frame alone is recorded.
        return addViewAndSetIdInner(vLayout, parentUid, null); // 分配ID和加入父容器
    }

    /**
     * 创建一个图片
     */
    public int addImage(int parentUid, byte[] imgData, float posx, float posy, float width, float height) {
        // Add methods report failure as 0, the same value as the root id, so callers must treat 0
        // from them as "nothing created".
        if (imgData == null)
            return 0;
        ImageView imageView = new ImageView(this.mContext);
        // Decoding happens on the calling thread before any UI work is posted.
        Bitmap bmp = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
        if (bmp == null)
            return 0;
        // Clickable so that touches reach the listener and drive pressed states.
        imageView.setClickable(true);
        imageView.setOnTouchListener(mOnTouchListener);
        // The bitmap is set as the background, not the image source, so it stretches to the frame
        // size; changeImage and setImageCircle read it back through getBackground.
        LuaUIUtil.setViewBackground(imageView, LuaUIUtil.createBitmapDrawable(mContext, bmp));
        // A plain FrameLayout, unlike addView's, keeps default touch handling.
        FrameLayout vLayout = new FrameLayout(mContext);
        vLayout.setLayoutParams(getScaledLayoutParams(posx, posy, width, height));
        return addViewAndSetIdInner(vLayout, parentUid, imageView); // 分配ID和加入父容器
    }

    /**
     * 改变图片显示
     *
     * @param uiId
     * @param imagData
     */
    public void changeImage(int uiId, byte[] imagData) {
        if (imagData == null)
            return;
        // Null data, undecodable bytes, an unknown id or an empty frame all return silently; only
        // a wrong child type is logged.
        final Bitmap bmp = BitmapFactory.decodeByteArray(imagData, 0, imagData.length);
        if (bmp == null)
            return;
        FrameLayout vLayout = (FrameLayout) (mUiToViewMap.get(uiId));
        if (vLayout == null)
            return;
        View view = vLayout.getChildAt(0);
        if (view == null)
            return;
        // Catches ids of labels or other non-image frames whose first child is not an ImageView.
        if (!(view instanceof ImageView)) {
            LuaUILogUtil.LogE("the view(" + uiId + "-" + view.getClass().getSimpleName() + ") is not a ImageView");
            return;
        }
        final ImageView fView = (ImageView) view;
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                // For a plain image, getCurrent returns the BitmapDrawable itself; for a button it
                // returns the drawable of the current state. The previous bitmap is recycled
                // before the new one is set, so that bitmap must belong to this view alone.
                BitmapDrawable bdDrawable = (BitmapDrawable) (fView.getBackground().getCurrent());
                if (bdDrawable != null) {
                    Bitmap oldBmp = bdDrawable.getBitmap();
                    if (oldBmp != null && !oldBmp.isRecycled()) {
                        oldBmp.recycle(); // 回收bitmap
                    }
                }
                LuaUIUtil.setViewBackground(fView, LuaUIUtil.createBitmapDrawable(mContext, bmp));
            }
        });
    }

    /**
     * 创建一个按钮
     *
     * @param parentUiId       父节点id
     * @param imgData_normal   按钮正常状态的图片
     * @param imgData_press    按钮点下时的图片
     * @param imgData_disable  按钮禁用时的图片
     * @param posx             x坐标
     * @param posy             y坐标
     * @param width            宽
     * @param height           高
     * @return
     */
    public int addButton(int parentUiId, byte[] imgData_normal, byte[] imgData_press, byte[] imgData_disable,
                         float posx, float posy, float width, float height) {
        // The normal image is required. Any supplied image that fails to decode aborts with 0
        // before anything is added.
        if (imgData_normal == null)
            return 0;
        Bitmap bmp_normal = BitmapFactory.decodeByteArray(imgData_normal, 0, imgData_normal.length);
        StateListDrawable stateListDrawable = new StateListDrawable();
        if (bmp_normal == null)
            return 0;
        // Empty press or disable arrays count as absent. An empty normal array instead reaches
        // decodeByteArray, returns null and fails.
        if (imgData_press != null && imgData_press.length != 0) {// 点击图片不为空
            Bitmap bmp_press = BitmapFactory.decodeByteArray(imgData_press, 0, imgData_press.length);
            if (bmp_press == null)
                return 0;
            // StateListDrawable picks the first entry whose spec matches. For example, a view that
            // is pressed and enabled matches {pressed} here before reaching the catch-all normal
            // entry added last.
            stateListDrawable.addState(new int[]{pressed}, LuaUIUtil.createBitmapDrawable(mContext, bmp_press));// 按下状态的图片
        }
        if (imgData_disable != null && imgData_disable.length != 0) {// 禁用时图片不为空
            Bitmap bmp_disable = BitmapFactory.decodeByteArray(imgData_disable, 0, imgData_disable.length);
            if (bmp_disable == null)
                return 0;
            // The negated attribute matches when the view is not enabled, which
            // setButtonEnable(false) brings about.
            stateListDrawable.addState(new int[]{-enable}, LuaUIUtil.createBitmapDrawable(mContext, bmp_disable));// 不可用状态的图片
        }
        // An empty spec matches every state, so this entry must be added last or it would hide the
        // pressed and disabled ones.
        stateListDrawable.addState(new int[]{}, LuaUIUtil.createBitmapDrawable(mContext, bmp_normal));// 正常状态的图片
        ImageView imageView = new ImageView(this.mContext);
        imageView.setClickable(true);
        imageView.setOnTouchListener(mOnTouchListener);
        LuaUIUtil.setViewBackground(imageView, stateListDrawable);
        FrameLayout vLayout = new FrameLayout(mContext);
        vLayout.setLayoutParams(getScaledLayoutParams(posx, posy, width, height));
        return addViewAndSetIdInner(vLayout, parentUiId, imageView); // 分配ID和加入父容器
    }

    /**
     * 创建一个文字标签
     */
    public int addLabel(int parentUiId, float posx, float posy, String text, String font, float size, int colorARGB,
                        float strokeWidth, int strokeARGB) {
        // Both TextViews share the typeface, text and size, so the outline lines up exactly over
        // the fill.
        Typeface typeface = LuaUIUtil.getFontTypeByStr(mContext, font);// 设置字体
        TextView view_in = new TextView(mContext);// 文字实体
        view_in.setText(text);
        view_in.setTypeface(typeface);
        view_in.setTextColor(colorARGB);
        // Without a unit argument the size is taken as sp.
        view_in.setTextSize(size);
        TextView view_out = null;
        // The outline is a second TextView painted in STROKE style with fake bold. It is added
        // after the fill view, and FrameLayout draws children in order, so the outline is drawn
        // over the fill.
        if (strokeWidth > 0.0f) {// 文字描边
            view_out = new TextView(mContext);// 描边文字实体
            view_out.setText(text);
            view_out.setTypeface(typeface);
            view_out.setTextColor(strokeARGB);
            view_out.setTextSize(size);
            TextPaint tp_out = view_out.getPaint();
            tp_out.setStyle(Paint.Style.STROKE);// 设置空心模式
            tp_out.setStrokeWidth(strokeWidth);// 设置描边边框宽度
            tp_out.setFakeBoldText(true);
        }
        // 设置相对父容器的坐标
        int textW = (int) view_in.getPaint().measureText(text); // 文本实际宽度
        // The frame is sized from the fill paint on the calling thread: if measureText gives 87.6
        // the width becomes 87, with no allowance for stroke width. The height is one line.
        int textH = view_in.getLineHeight();// 文本行高（单行）
        FrameLayout vLayout = new FrameLayout(mContext);
        // Passing zero size keeps wrap_content only until the two lines below overwrite it.
        vLayout.setLayoutParams(getScaledLayoutParams(posx, posy, 0, 0));
        vLayout.getLayoutParams().width = textW;// 为FrameLayout设置实际宽高
        vLayout.getLayoutParams().height = textH;
        ArrayList<View> subviews = new ArrayList<View>();// 文本视图集合
        subviews.add(view_in);
        if (view_out != null)
            subviews.add(view_out);
        // addViewInner sets no Android id on the TextViews; setLabelText relies on child 0 being
        // the fill and child 1 the optional outline.
        return addViewInner(vLayout, parentUiId, subviews); // 分配ID和加入父容器
    }

    /**
     * 删除视图
     *
     * @param uid 视图编号
     */
    public void removeUI(final int uid) {
        if (mContext != null) {
            // All bookkeeping runs inside the posted runnable, so the id stays in every map until
            // the UI thread gets to it.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Detaches the frame and, through onViewRemove, drops it and all descendants
                    // from the id and child-list maps, firing the callback for each.
                    removeUIInner(uid); // 移除控件
                    mParent2ChildListMap.remove(uid); // 删除子链表
                    // 兄弟节点的子链表
                    Integer parentId = mChild2ParentMap.get(uid);
                    // No parent entry means the id was never booked, so there is no sibling list
                    // to edit.
                    if (parentId != null) {
                        ArrayList<Integer> brotherIdList = mParent2ChildListMap.get(parentId);
                        if (brotherIdList != null) {
                            for (int i = 0; i < brotherIdList.size(); i++) {
                                // get(i) is unboxed here, so ids are compared by value, not by
                                // Integer identity.
                                if (brotherIdList.get(i) == uid)
                                    brotherIdList.remove(i);
                            }
                        }
                    }
                    // 兄弟节点的父链表
                    mChild2ParentMap.remove(uid);
                }
            });
        }
    }

    /**
     * 删除所有视图
     */
    public void removeAllUI() {
        // Has no null check on mContext, so it must be called before destroy clears the Activity.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Detaches every tracked frame from whatever parent holds it, nested or root, so
                // each frame is removed from its parent even when an ancestor was detached earlier
                // in the loop.
                for (int i = 0; i < mUiToViewMap.size(); i++) {
                    ViewGroup layout = mUiToViewMap.valueAt(i);
                    ViewParent parent = layout.getParent();
                    if (parent != null && parent instanceof ViewGroup)
                        ((ViewGroup) parent).removeView(layout);
                }
                // The maps are emptied, but mUid keeps counting, so ids given out after a clear
                // never repeat earlier ones.
                mUiToViewMap.clear();
                mParent2ChildListMap.clear();
                mChild2ParentMap.clear();
                // A clear sends one onViewClear and no per-id onViewRemove calls.
                if (mUIChangeListener != null)
                    mUIChangeListener.onViewClear();
            }
        });
    }

    /**
     * 设置可见
     */
    public void setVisible(int uiId, final boolean visible) {
        // The lookup happens on the calling thread; an unknown id is ignored without logging.
        final FrameLayout layout = (FrameLayout) (mUiToViewMap.get(uiId));
        if (layout == null)
            return;
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                // Works per frame and is independent of the container-wide flag set by show.
                if (visible)
                    layout.setVisibility(View.VISIBLE);
                else
                    layout.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * 设置文字标签内容
     */
    public void setLabelText(int uiId, String text) {
        FrameLayout layout = (FrameLayout) (mUiToViewMap.get(uiId));
        if (layout == null)
            return;
        final String fText = text;
        View childView0 = layout.getChildAt(0);
        View childView1 = layout.getChildAt(1);
        // Type checks run before posting, so a non-label id only logs and changes nothing.
        if (childView0 == null || !(childView0 instanceof TextView)) {
            LuaUILogUtil.LogE("the view(" + uiId + ") is not a TextView");
            return;
        }
        // A second child is optional (no outline); if present it must also be a TextView.
        if (childView1 != null && !(childView1 instanceof TextView)) {
            LuaUILogUtil.LogE("the view(" + uiId + ") is not a TextView for text border, ");
            return;
        }
        final FrameLayout fLayout = layout;
        final TextView view_in = (TextView) (childView0);
        final TextView view_out = (childView1 == null ? null : (TextView) (childView1));
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                if (view_in != null) {
                    view_in.setText(fText);
                    // Only the width is re-measured for the new text; the height from addLabel is
                    // kept. For example, replacing a short word with a longer one widens the frame
                    // to the new measured width.
                    int textW = (int) view_in.getPaint().measureText(fText); // 计算文本实际宽度
                    fLayout.getLayoutParams().width = textW; // 重新设置父容器宽度
                }
                if (view_out != null)
                    view_out.setText(fText);
            }
        });
    }

    /**
     * 设置按钮是否可点
     *
     * @param uiId
     * @param enabled
     */
    public void setButtonEnable(int uiId, final boolean enabled) {
        FrameLayout flayout = (FrameLayout) (mUiToViewMap.get(uiId));
        if (flayout == null)
            return;
        // The cast assumes the id belongs to an image or button, whose first child is the
        // ImageView.
        final ImageView imageView = (ImageView) flayout.getChildAt(0);
        final boolean bEnabled = enabled;
        if (imageView == null)
            return;
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                imageView.setClickable(bEnabled);
                // Disabling switches a button's StateListDrawable to its disabled entry when one
                // was given; otherwise the normal entry stays shown.
                imageView.setEnabled(bEnabled);
            }
        });
    }

    public void setImageCircle(int uiId) {
        FrameLayout flayout = (FrameLayout) (mUiToViewMap.get(uiId));
        if (flayout == null)
            return;
        // Like setButtonEnable, this expects an image or button id.
        final ImageView imageView = (ImageView) flayout.getChildAt(0);
        if (imageView == null)
            return;
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                // Reads the bitmap of the current background state. The circular copy replaces the
                // whole background, so a button is left with a single image and loses its state
                // entries.
                BitmapDrawable bd = (BitmapDrawable) imageView.getBackground().getCurrent();
                Bitmap bitmap = bd.getBitmap();
                Bitmap newBitMap = LuaUIUtil.getCircleBitmap(bitmap);
                LuaUIUtil.setViewBackground(imageView, LuaUIUtil.createBitmapDrawable(mContext, newBitMap));
                // The source bitmap is recycled only after the new drawable is set, so the copy
                // from getCircleBitmap must not share its pixels.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle(); // 回收bitmap
                }
            }
        });
    }

    /**
     * 缩放动画
     *
     * @param uiId
     * @param scaleX
     * @param scaleY
     * @param timeSecond
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void animateScale(int uiId, float scaleX, float scaleY, float timeSecond) {
        FrameLayout layout = (FrameLayout) (mUiToViewMap.get(uiId));
        if (layout == null)
            return;
        final FrameLayout flayout = layout;
        final float fScaleX = scaleX;
        final float fScaleY = scaleY;
        // A time of 0 or less applies the change at once by multiplying the current scale: scaling
        // by 2 and then by 0.5 returns to 1. Below Honeycomb it falls through to a 0 ms animation.
        if (timeSecond <= 0.0f && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    flayout.setScaleX(flayout.getScaleX() * fScaleX);
                    flayout.setScaleY(flayout.getScaleY() * fScaleY);
                }
            });
            return;
        }
        // Runs from factor 1 to the target around the view's centre, which is relative to the
        // current scale and matches the multiplication applied when the animation ends.
        ScaleAnimation animation = new ScaleAnimation(1.0f, scaleX, 1.0f, scaleY, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Seconds become milliseconds, truncated: 0.25 gives 250.
        animation.setDuration((long) (timeSecond * 1000.f));
        final ScaleAnimation fAnim = animation;
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                // The animation is cleared before the scale property is set, so the animation
                // transform and the new property are not both applied.
                flayout.clearAnimation();
                flayout.setScaleX(flayout.getScaleX() * fScaleX);
                flayout.setScaleY(flayout.getScaleY() * fScaleY);
            }
        });
        // Started on the UI thread; the end listener also runs there.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                flayout.startAnimation(fAnim);
            }
        });
    }

    /**
     * 旋转动画
     *
     * @param uiId
     * @param degrees
     * @param timeSecond
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void animateRotation(int uiId, float degrees, float timeSecond) {
        FrameLayout layout = (FrameLayout) (mUiToViewMap.get(uiId));
        if (layout == null)
            return;
        final FrameLayout flayout = layout;
        final float fDegrees = degrees;
        // The instant path adds to the current rotation: 30 degrees plus 45 gives 75.
        if (timeSecond <= 0.0f && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    flayout.setRotation(flayout.getRotation() + fDegrees);
                }
            });
            return;
        }
        // The animation turns from 0 by degrees around the centre; on end the same amount is added
        // to the rotation property so the pose persists.
        RotateAnimation animation = new RotateAnimation(0f, degrees, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration((long) (timeSecond * 1000.f));
        final RotateAnimation fAnim = animation;
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                flayout.clearAnimation();
                flayout.setRotation(flayout.getRotation() + fDegrees);
            }
        });
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                flayout.startAnimation(fAnim);
            }
        });
    }

    /**
     * 平移动画
     *
     * @param uiId
     * @param diffX
     * @param diffY
     * @param timeSecond
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void animateTransform(int uiId, float diffX, float diffY, float timeSecond) {
        FrameLayout layout = (FrameLayout) (mUiToViewMap.get(uiId));
        if (layout == null)
            return;
        final FrameLayout flayout = layout;
        final float fPosx = diffX;
        final float fPosy = diffY;
        // The instant path adds the pixel deltas to the current translation, so successive moves
        // accumulate.
        if (timeSecond <= 0.0f && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    flayout.setTranslationY(flayout.getTranslationY() + fPosy);
                    flayout.setTranslationX(flayout.getTranslationX() + fPosx);
                }
            });
            return;
        }
        // With absolute deltas from 0, the animation shows the move relative to where the frame is
        // drawn now; the end listener then commits it to the translation properties.
        TranslateAnimation animation = new TranslateAnimation(0.f, diffX, 0.f, diffY);
        animation.setDuration((long) (timeSecond * 1000.f));
        final TranslateAnimation fAnim = animation;
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                flayout.clearAnimation();
                flayout.setTranslationY(flayout.getTranslationY() + fPosy);
                flayout.setTranslationX(flayout.getTranslationX() + fPosx);
            }
        });
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                flayout.startAnimation(fAnim);
            }
        });
    }

    /**
     * 透明度动画
     *
     * @param uiId
     * @param opacity
     * @param timeSecond
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void animateOpacity(int uiId, float opacity, float timeSecond) {
        FrameLayout layout = (FrameLayout) (mUiToViewMap.get(uiId));
        if (layout == null)
            return;
        final FrameLayout flayout = layout;
        final float fOpacity = opacity;
        // The instant path multiplies: alpha 0.8 with opacity 0.5 gives 0.4.
        if (timeSecond <= 0.0f && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    flayout.setAlpha(flayout.getAlpha() * fOpacity);
                }
            });
            return;
        }
        // The current alpha becomes the animation's start, and the property is reset to 1 so it
        // does not scale the animated value. The end result is therefore 1 × opacity: from 0.8
        // with opacity 0.5 the view fades to 0.5, not 0.4.
        float fromAlpha = flayout.getAlpha();
        flayout.setAlpha(1.0f);
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, opacity);
        animation.setDuration((long) (timeSecond * 1000.f));
        final AlphaAnimation fAnim = animation;
        // Keeps the final alpha drawn until the end listener clears the animation and sets the
        // property.
        animation.setFillAfter(true);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                flayout.clearAnimation();
                flayout.setAlpha(flayout.getAlpha() * fOpacity);
            }
        });
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                flayout.startAnimation(fAnim);
            }
        });
    }

    private int addViewAndSetIdInner(ViewGroup view, int parentUid, View subview) {
        // Only 0 maps to the root here; a negative parent id goes to the map and finds nothing.
        ViewGroup parent = null;
        if (parentUid == 0)
            parent = mViewContainer;
        else
            parent = mUiToViewMap.get(parentUid);
        // Incremented before posting so that the captured viewId, the inner view's Android id and
        // the returned id are the same number.
        mUid++;
        // If the parent id is unknown, the frame is never attached, but bookView below still
        // records it under the new id.
        if (parent != null && mContext != null) {
            final ViewGroup fParent = parent;
            final ViewGroup fViewGropu = view;
            final View fSubView = subview;
            final int viewId = mUid;
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Turning off clipping lets children that are scaled, rotated or translated
                    // beyond the parent's bounds still draw fully.
                    fParent.setClipChildren(false);
                    fParent.setClipToPadding(false);
                    if (fSubView != null) {
                        fSubView.setId(viewId);
                        fViewGropu.addView(fSubView);
                    }
                    fParent.addView(fViewGropu);
                }
            });
        }
        // Bookkeeping runs on the calling thread right away, before the posted attach, so
        // follow-up calls can find the id at once.
        bookView(parentUid, mUid, view);
        return mUid;
    }

    /**
     * 添加view, 包含整个view统一处理
     *
     * @param view
     * @param parentUid
     * @param subviews
     * @return
     */
    private int addViewInner(ViewGroup view, int parentUid, ArrayList<View> subviews) {
        // Same flow as addViewAndSetIdInner, but it adds several children and gives none of them
        // an Android id.
        ViewGroup parent = null;
        if (parentUid == 0)
            parent = mViewContainer;
        else
            parent = mUiToViewMap.get(parentUid);
        if (parent != null && mContext != null) {
            final ViewGroup fParent = parent;
            final ViewGroup fViewGropu = view;
            final ArrayList<View> fSubViews = subviews;
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fParent.setClipChildren(false);
                    fParent.setClipToPadding(false);
                    for (View v : fSubViews) {
                        fViewGropu.addView(v);
                    }
                    fParent.addView(fViewGropu);
                }
            });
        }
        // Incremented after posting; the runnable does not use the id, so the returned value
        // matches the other add path.
        mUid++;
        bookView(parentUid, mUid, view);
        return mUid;
    }

    // 获得布局参数
    private FrameLayout.LayoutParams getScaledLayoutParams(float posx, float posy, float width, float height) {
        // Margins serve as coordinates because FrameLayout children without gravity sit at the
        // top-left: posx 10.7 becomes a left margin of 10.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) posx;
        layoutParams.topMargin = (int) posy;
        // Both sizes must be positive to apply; width 100 with height 0 leaves both as
        // wrap_content.
        if (width > 0.0f && height > 0.0f) // 宽高大于0时使用指定的宽高
        {
            layoutParams.width = (int) width;
            layoutParams.height = (int) height;
        }
        return layoutParams;
    }

    // 获取位置
    private int getGravity() {
        // NO_GRAVITY is the top-left placement that the margin-based coordinates above assume.
        return Gravity.NO_GRAVITY;
    }

    private void bookView(int parentId, int uid, ViewGroup view) {
        if (mUiToViewMap != null)
            mUiToViewMap.put(uid, view);
        if (mParent2ChildListMap != null) {
            // The child list is created on a parent's first child and appended to afterwards, so
            // ids keep creation order.
            ArrayList<Integer> viewIdList = mParent2ChildListMap.get(parentId);
            if (viewIdList == null) {
                viewIdList = new ArrayList<Integer>();
                mParent2ChildListMap.put(parentId, viewIdList);
            }
            viewIdList.add(uid);
        }
        // Each id has exactly one parent entry; booking the same id twice would overwrite it.
        if (mChild2ParentMap != null)
            mChild2ParentMap.put(uid, parentId);
    }

    /**
     * 视图移除特殊处理，包括删除所有子节点，发送回调
     *
     * @param uid
     */
    private void onViewRemove(int uid) {
        // 删除所有子节点
        ArrayList<Integer> viewIdList = mParent2ChildListMap.get(uid);
        // Depth-first: descendants are processed before their ancestor, so for root → 5 → 7 the
        // callback sees 7 and then 5. Descendant frames are not detached one by one; they leave
        // the screen with the detached ancestor.
        if (viewIdList != null) {
            for (Integer child : viewIdList) {
                onViewRemove(child);
            }
        }
        // The child list is dropped only after recursion has finished using it.
        mParent2ChildListMap.remove(uid);
        mUiToViewMap.remove(uid);
        if (mUIChangeListener != null)
            mUIChangeListener.onViewRemove(uid);
    }

    /**
     * 移除当前视图
     *
     * @param uiId
     */
    private void removeUIInner(int uiId) {
        final int fuiId = uiId;
        FrameLayout layout = (FrameLayout) (mUiToViewMap.get(uiId));
        if (layout != null) {
            // Recursion and callbacks run only when the frame currently has a parent; a frame that
            // was never attached is just dropped from the id map, with no callback.
            ViewParent parent = layout.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(layout);
                onViewRemove(fuiId);
            }
            mUiToViewMap.remove(uiId);
        }
    }


}
