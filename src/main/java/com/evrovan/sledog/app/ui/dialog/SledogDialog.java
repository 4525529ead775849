/*
 * Wraps one AlertDialog that a constructor builds: it fills mBuilder with a title, a message and
 * buttons, creates mAd, and show() later displays it. Each button listener dismisses the dialog
 * first and then may report to an onDialogClick callback. Most callbacks receive the public Obj as
 * it stands when the button is pressed. A null title or message falls back to i.c or i.b.
 * mCancelable is read only by show(), which carries the cancelable choice into outside-touch
 * dismissal; show() and setOnCanceledListener both rely on mAd having been created.
 */
package com.evrovan.sledog.app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.f.a.i;
import com.evrovan.sledog.app.util.Trace;

public class SledogDialog {
	/**
	 * Fixed prompt, used only as the message of the two-argument constructor.
	 */
	private static final String USERPLAN ="是否参与用户体验计划，帮助我们提高产品质量？\n" +
    "（*选择参与此计划，搜狗号码通有可能收集您手机内的陌生电话和短信，" +
    "并严格保证您的隐私不受侵犯）";
	private AlertDialog.Builder mBuilder;
	private AlertDialog mAd;
	/**
	 * Starts as true; only the cancelable constructor and SledogDialogWithoutIco assign it, and
	 * show() applies it to outside-touch dismissal.
	 */
	private boolean mCancelable = true;

	/**
	 * Payload for onOk and onCancel; listeners read it at click time, so a value set after
	 * construction but before the press is the one delivered.
	 */
	public Object Obj;
	
	/**
	 * Opt-in prompt: the positive button dismisses and calls click.onOk(Obj), while the negative
	 * button only dismisses, so click hears nothing when the user declines.
	 */
	public SledogDialog(Context context, final onDialogClick click)
	{
		mBuilder = new AlertDialog.Builder(context);
		mBuilder.setMessage(USERPLAN);
		mBuilder.setPositiveButton("参与",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						click.onOk(Obj);
					}
				});
		mBuilder.setNegativeButton("不参与",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		
		mAd = mBuilder.create();
	}
	
	/**
	 * Single-button notice with no callback; the icon is set on the created dialog rather than on
	 * the builder.
	 */
	public SledogDialog(Context context, String title, String message)
	{
		mBuilder = new AlertDialog.Builder(context);
		if(title == null)
		{
			mBuilder.setTitle(i.c);
		}
		else
		{
			mBuilder.setTitle(title);
		}
		
		if(message == null)
		{
			mBuilder.setMessage(i.b);
		}
		else
		{
			mBuilder.setMessage(message);
		}

		mBuilder.setPositiveButton("知道了",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		
		mAd = mBuilder.create();
        mAd.setIcon(android.R.drawable.ic_dialog_alert);
	}
	
/**
 * Same notice as the three-argument form, but the button calls click.onOk(null) after dismissing;
 * click may be null here because the listener checks it.
 */
public SledogDialog(Context context, String title, String message, final onDialogClick click)
	{
		mBuilder = new AlertDialog.Builder(context);
		if(title == null)
		{
			mBuilder.setTitle(i.c);
		}
		else
		{
			mBuilder.setTitle(title);
		}
		
		if(message == null)
		{
			mBuilder.setMessage(i.b);
		}
		else
		{
			mBuilder.setMessage(message);
		}

		mBuilder.setPositiveButton("知道了",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						if (click!=null) {
							click.onOk(null);
						}
					}
				});
		
		mAd = mBuilder.create();
        mAd.setIcon(android.R.drawable.ic_menu_preferences);
	}
	
	public SledogDialog(Context context, final onDialogClick click, String title, String message, String positiveBtn, String negativeBtn) {
		// Delegates with the info icon as the default.
		this(context,click,title, message, positiveBtn, negativeBtn,android.R.drawable.ic_dialog_info);
	}
	
	/**
	 * Two-button dialog with caller-supplied labels: positive reports click.onOk(Obj) and negative
	 * reports click.onCancel(Obj), each after dismissing.
	 */
	public SledogDialog(Context context, final onDialogClick click, String title, String message, String positiveBtn, String negativeBtn,int ico) {
		mBuilder = new AlertDialog.Builder(context);
		if(title == null)
		{
			mBuilder.setTitle(i.c);
		}
		else
		{
			mBuilder.setTitle(title);
		}

		if(message == null)
		{
			mBuilder.setMessage(i.b);
		}
		else
		{
			mBuilder.setMessage(message);
		}
		
		mBuilder.setPositiveButton(positiveBtn,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						click.onOk(Obj);
					}
				});
		mBuilder.setNegativeButton(negativeBtn,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						click.onCancel(Obj);
					}
				});
		
		mAd = mBuilder.create();
        mAd.setIcon(ico);
	}

	/**
	 * cancelable controls back and outside-touch dismissal, and context is not used after the builder is made. No icon is set.
	 */
	public SledogDialog(final Context context, final onDialogClick click, String title, String message, String positiveBtn, String negativeBtn,boolean cancelable) {
		mBuilder = new AlertDialog.Builder(context);
		// With false, setCancelable blocks the back key here and show() later passes false to
		// setCanceledOnTouchOutside, leaving the two buttons as the only way to close it.
		mBuilder.setCancelable(cancelable);
		mCancelable = cancelable;
		if(title == null)
		{
			mBuilder.setTitle(i.c);
		}
		else
		{
			mBuilder.setTitle(title);
		}

		if(message == null)
		{
			mBuilder.setMessage(i.b);
		}
		else
		{
			mBuilder.setMessage(message);
		}
		
		mBuilder.setPositiveButton(positiveBtn,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						click.onOk(Obj);
					}
				});
		mBuilder.setNegativeButton(negativeBtn,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						click.onCancel(Obj);
					}
				});
		
		mAd = mBuilder.create();
	}
	
	public SledogDialog(Context context, final onDialogClick click, ViewGroup layout, String title, String msgTip, String positiveBtn, String negativeBtn)
	{
	    this(context,click,layout,title,msgTip,positiveBtn,negativeBtn,android.R.drawable.ic_dialog_info);
	}
	
	// Builds no dialog.
	public SledogDialog(Context context, final onDialogClick click, ViewGroup layout, String title, String msgTip, String positiveBtn, String negativeBtn,int ico)
	{
	}
	
	
	/**
	 * Rebuilds mBuilder and mAd on an existing instance, replacing any dialog built before, with
	 * no icon and mCancelable reset to true.
	 */
	public void SledogDialogWithoutIco(Context context, final onDialogClick click, String title, String message, String positiveBtn, String negativeBtn)
	{
		mBuilder = new AlertDialog.Builder(context);
		mCancelable = true;
		if(title == null)
		{
			mBuilder.setTitle(i.c);
		}
		else
		{
			mBuilder.setTitle(title);
		}

		if(message == null)
		{
			mBuilder.setMessage(i.b);
		}
		else
		{
			mBuilder.setMessage(message);
		}
		
		mBuilder.setPositiveButton(positiveBtn,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						click.onOk(Obj);
					}
				});
		mBuilder.setNegativeButton(negativeBtn,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						click.onCancel(Obj);
					}
				});
		
		mAd = mBuilder.create();
	}
	
	public SledogDialog(Context context, final onDialogClick click, String title, String message)
	{
		// Button labels are looked up with context.getString on i.d and i.a, and the info icon is
		// used.
		this(context,click,title,message,context.getString(i.d), context.getString(i.a),android.R.drawable.ic_dialog_info);
	}
	
	/**
	 * Single-button dialog titled from i.c; unlike the title/message forms, msgTip goes straight
	 * to setMessage with no null fallback.
	 */
	public SledogDialog(final Context context,final onDialogClick click,String msgTip)
	{
		mBuilder = new AlertDialog.Builder(context);
		mBuilder.setTitle(i.c);
		mBuilder.setMessage(msgTip);
		mBuilder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						                        
						// click must be non-null for this constructor, since the listener calls it
						// unchecked.
						click.onOk(Obj);
						
					}
				});
		mAd = mBuilder.create();
        mAd.setIcon(android.R.drawable.ic_dialog_alert);
	}
	
	public void show()
	{
		try {
			// Every dialog built as cancelable becomes dismissable by an outside touch when shown,
			// whatever was set earlier. The catch logs any failure from show at level 4 and drops
			// it, so the caller is not told.
			mAd.setCanceledOnTouchOutside(mCancelable);
			mAd.show();
		}
		catch(Exception ex)
		{
			Trace.DBGMSG(4, ex.getMessage());
		}
	}
	
	/**
	 * The listener fires on back-key or outside-touch cancels; the buttons dismiss instead of
	 * cancelling, so their presses do not reach it.
	 */
	public void setOnCanceledListener(DialogInterface.OnCancelListener listener)
	{
		mAd.setOnCancelListener(listener);
	}
}
