/*
 * Shows a full-screen popup that asks how to resolve a name clash: keep, replace or ignore, with a
 * checkbox whose state is passed along with the choice. The constructor inflates the layout, binds
 * the views and wires the listeners. Callers then set the texts and a callback and call show,
 * which needs the context to be a Five_MainActivity. A click on any of the three buttons reports
 * the choice to the callback, if one is set, and dismisses the popup. reset clears the checkbox
 * between uses.
 */
package com.lanmeto.anyshare.zfive.file.ui.move;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.zfive.ui.Five_MainActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 
 * 同名时的popupwindow
 */
public class Five_SameNameMenu implements View.OnClickListener{
    private PopupWindow popupWindow;
    private Context context;
    private RelativeLayout popupLayout;
    private TextView titleView1;
    private TextView titleView2;
    private TextView keepButton;
    private TextView replaceButton;
    private TextView ignoreButton;
    private CheckBox recordCheck;
    private ActionCallback listener;
    /**
     * Mirrors the checkbox and is the value handed to every ActionCallback method;
     * CheckedChangeListener and reset keep it in step.
     */
    boolean recordChecked=false;

    public Five_SameNameMenu(Context context) {
        this.context = context;
        View view = View.inflate(this.context, R.layout.zfive_same_name_pop, null);
        // -1 is MATCH_PARENT for both sizes, so the popup covers the whole window.
        popupWindow = new PopupWindow(view,-1,-1);
        // A fully transparent drawable, so only the inflated layout's own background shows.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        
        popupWindow.setOnDismissListener(new DismissListener());
        // 绑定控件和监听
        bindViews(view);
        initListeners();
    }

    private void bindViews(View view) {
        popupLayout = (RelativeLayout) view.findViewById(R.id.same_name_pop_ll);
        titleView1 = (TextView)view.findViewById(R.id.tv_title1);
        titleView2 = (TextView)view.findViewById(R.id.tv_title2);
        keepButton = (TextView)view.findViewById(R.id.keep);
        replaceButton = (TextView)view.findViewById(R.id.replace);
        ignoreButton = (TextView)view.findViewById(R.id.ignore);
        recordCheck=(CheckBox)view.findViewById(R.id.rb_record);
    }
    
    private void initListeners() {
    	recordChecked=false;
        keepButton.setOnClickListener(this);
        replaceButton.setOnClickListener(this);
        ignoreButton.setOnClickListener(this);
        recordCheck.setOnCheckedChangeListener(new CheckedChangeListener());
    }

    public void setTitle1(String title){
        this.titleView1.setText(title);
    }
    
    public void setTitle2(String title){
        this.titleView2.setText(title);
    }

    public void setReplaceText(String rText){
        this.replaceButton.setText(rText);
    }
    
    public void dismiss(){
        this.popupWindow.dismiss();
    }
    
    public void setListener(ActionCallback listener){
        this.listener = listener;
    }
    
    public void show(){
    	PopupWindow popupwindow=popupWindow;
		// The cast throws ClassCastException unless the menu was built with a Five_MainActivity;
		// its decor view anchors the popup centred with no offset.
		View parent=((Five_MainActivity)context).getWindow().getDecorView();
		if (!(popupwindow instanceof PopupWindow)) {
			popupwindow.showAtLocation(parent, Gravity.CENTER,
					0, 0);
		} else {
			VdsAgent.showAtLocation(popupwindow,parent, Gravity.CENTER,
					0, 0);
		}
    	// 背景点击
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(false);
    	
        // Applies the focus and outside-touch settings, which were changed after the window was
        // already showing.
        popupWindow.update();
    }

    @Override
    @Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Each of the three buttons dismisses the popup even when no listener is set, so the
		// choice is lost rather than left pending; other ids do nothing.
		switch (v.getId()) {
		case R.id.keep:
			if (listener != null) {
				listener.onKeep(recordChecked);
            }
            dismiss();
			break;
		case R.id.replace:
			if (listener != null) {
				listener.onReplace(recordChecked);
            }
            dismiss();
			break;
		case R.id.ignore:
			if (listener != null) {
				listener.onIgnore(recordChecked);
            }
            dismiss();
			break;
		default:
			break;
		}
	}
    
    /**
     * Does nothing on dismiss, so the checkbox state carries over to the next show until reset is
     * called.
     */
    class DismissListener implements PopupWindow.OnDismissListener{


        @Override
        public void onDismiss() {
        }}
    
	/**
	 * 设置按钮监听
	 */
	public interface ActionCallback {
	    /**
	     * Each method receives the checkbox state as it was at the moment of the click.
	     */
	    void onKeep(boolean record);
	    void onReplace(boolean record);
	    void onIgnore(boolean record);
	}
	
	/**
	 * 重置记录选择状态
	 */
	public void reset(){
		// setChecked only notifies the listener when the state actually changes, so the flag is
		// also cleared directly.
		recordCheck.setChecked(false);
		recordChecked=false;
	}

	
	class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener{
		@Instrumented
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			VdsAgent.onCheckedChanged(this, buttonView, isChecked);
			 if (isChecked){
				 recordChecked=true;
			 }else{
				 recordChecked=false;
			 }
		}
    }
}
