// Stand-in for XPopup (com.lxj.xpopup): a popup is a full-size overlay added to the activity's
// content view, holding the subclass's layout in contentContainer. show() and dismiss() act on the
// main thread whichever thread calls them.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo;
    protected final FrameLayout contentContainer;
    private boolean created;
    private boolean showing;

    public BasePopupView(@NonNull Context context) {
        super(context);
        contentContainer = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                if (popupInfo != null && popupInfo.popupWidth > 0) {
                    widthSpec = MeasureSpec.makeMeasureSpec(popupInfo.popupWidth, MeasureSpec.EXACTLY);
                }
                int max = getMaxHeight();
                if (max > 0 && (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED || MeasureSpec.getSize(heightSpec) > max)) {
                    heightSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
                }
                super.onMeasure(widthSpec, heightSpec);
            }
        };
        contentContainer.setClickable(true);
        addView(contentContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void addInnerContent() {
        if (getImplLayoutId() != 0) {
            contentContainer.addView(LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentContainer, false));
        }
    }

    protected void initPopupContent() {
        if (contentContainer.getChildCount() == 0) addInnerContent();
    }

    protected void onCreate() {
    }

    protected void onDestroy() {
    }

    protected void beforeShow() {
    }

    protected void beforeDismiss() {
    }

    protected int getMaxHeight() {
        return popupInfo == null ? 0 : popupInfo.maxHeight;
    }

    public View getPopupImplView() {
        return contentContainer.getChildCount() > 0 ? contentContainer.getChildAt(0) : contentContainer;
    }

    public Activity getActivity() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    public boolean isShow() {
        return showing;
    }

    public BasePopupView show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::show);
            return this;
        }
        Activity activity = getActivity();
        if (showing || activity == null) return this;
        if (popupInfo == null) popupInfo = new PopupInfo();
        XPopupCallback callback = popupInfo.xPopupCallback;
        if (!created) {
            created = true;
            initPopupContent();
            onCreate();
            if (callback != null) callback.onCreated(this);
            if (activity instanceof LifecycleOwner) {
                ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY) onDestroy();
                });
            }
        }
        // A fixed half-black shade that appears at once, whereas XPopup fades its shadow
        // background in.
        setBackgroundColor(popupInfo.hasShadowBg ? 0x80000000 : 0);
        contentContainer.setTranslationY(popupInfo.offsetY);
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        setFocusableInTouchMode(true);
        requestFocus();
        // After the first layout, so beforeShow can read the content's size.
        post(() -> {
            if (!showing) return;
            beforeShow();
            if (callback != null) callback.beforeShow(this);
            // onShow follows beforeShow at once here because nothing is animated; XPopup calls
            // onShow only after its show animation ends.
            if (callback != null) callback.onShow(this);
        });
        return this;
    }

    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::dismiss);
            return;
        }
        if (!showing) return;
        showing = false;
        XPopupCallback callback = popupInfo.xPopupCallback;
        beforeDismiss();
        if (callback != null) callback.beforeDismiss(this);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        // onDismiss comes right after the view is removed, with no dismiss animation first, unlike
        // XPopup, which calls it once its dismiss animation ends.
        if (callback != null) callback.onDismiss(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View c = contentContainer;
        boolean outside = event.getX() < c.getX() || event.getX() > c.getX() + c.getWidth()
                || event.getY() < c.getY() || event.getY() > c.getY() + c.getHeight();
        if (outside && event.getAction() == MotionEvent.ACTION_DOWN) {
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onClickOutside(this);
            if (popupInfo.dismissOnTouchOutside) dismiss();
            return !popupInfo.isTouchThrough;
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(event);
        if (event.getAction() == KeyEvent.ACTION_UP) {
            XPopupCallback callback = popupInfo.xPopupCallback;
            boolean consumed = callback != null && callback.onBackPressed(this);
            if (!consumed && popupInfo.dismissOnBackPressed) dismiss();
        }
        return true;
    }
}
