/*
 * Adapter for a list that mixes date header rows (entries with an empty phone number) with
 * marked-number rows showing time, formatted number, type name and type icon. Tapping a row's type
 * icon puts that row into a delete state: the icon grows and spins, its delete icon fades in, and
 * on the next rebind every other row is dimmed. Tapping the delete icon removes the number through
 * CPM_TabDAL, starts a background unmark through HMTManager, drops the entry and reports the tap
 * to the registered listener. The static deleteItemIndex, the last tapped icon and views, and
 * isAnimating tie the click handlers, animations and getView together; aniListener's end callback
 * rebinds all rows.
 */
package com.tallalix.sc.call.phone.mark.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallalix.sc.call.phone.mark.CPM_AdapterOnItemClickListener;
import com.tallalix.sc.call.phone.mark.R;
import com.tallalix.sc.call.phone.mark.utils.CPM_Util;
import com.tallalix.sc.common.db.call.phone.mark.CPM_PersonTableModel;
import com.tallalix.sc.common.db.call.phone.mark.CPM_TabDAL;
import com.tallalix.sc.common.utils.C_GC_Util;
import com.evrovan.hmt.sdk.manager.HMTManager;

import java.util.List;
import java.util.concurrent.Executors;

public class CPM_CallPhoneMarkListAdapter extends BaseAdapter {
	/**
	 * These match the literals returned by getItemViewType: 0 for date rows and 1 for number rows.
	 */
	public static final int ITEM_DATE = 0;
	public static final int ITEM_INFO = 1;
	/**
	 * Static, so it is shared by every instance of this adapter; -1 means no row is in the delete
	 * state, otherwise it is the list position whose icon was tapped.
	 */
	private static int deleteItemIndex = -1;

	/**
	 * Set through setLoadingState; while true, taps on type icons are ignored.
	 */
	private boolean isLoading;
	private Context mContext;
	private List<CPM_PersonTableModel> mDataList;
	private CPM_TabDAL dal;
	private String[] typeName;// 类型
	private LayoutInflater inflater;
	private CPM_AdapterOnItemClickListener myAdapterOnClick;
	/**
	 * The image passed to the constructor; it is hidden when the list is empty or a row is in the
	 * delete state, and shown otherwise.
	 */
	private ImageView mImgline;
	/**
	 * The delete icon and text group of the row tapped last; onClickType keeps the previous pair
	 * so it can fade them out.
	 */
	private ImageView imgDelete;
	private View mTextViewGrup;
	    
	/**
	 * Dimmed and normal opacity used for rows outside the active one and for the icon's fade-out.
	 */
	float alphaLower = 0.4f;
	float alphaNormal = 1.0f;
	/**
	 * True from the start to the end of any animation set carrying aniListener; onClickType
	 * ignores taps meanwhile.
	 */
	private boolean isAnimating = false;
	
	/**
	 * Entering the delete state animates over 500 ms, leaving it over 200 ms.
	 */
	private long durationTrue = 500;
	private long durationFalse = 200;
	/**
	 * Holder of the view bound most recently in getView; click listeners capture their own copy
	 * because this field changes on each bind.
	 */
	private ViewHolderItemData holdData;
	/**
	 * Type icon tapped last; its tag holds the position it was bound to, which cancel compares
	 * against deleteItemIndex.
	 */
	private ImageView arrClickTagImg;
	private int[] mImageTypes = null;				// 类型图片id
	private Drawable[] mDrawables = null;			// 类型图片
	
	/**
	 * pos is the position captured when the row was bound; the delete state is cleared before
	 * anything else, and the entry is only removed when its number is not empty.
	 */
	private void onClickDelete(int pos, View view) {
		deleteItemIndex = -1;
		dal = CPM_TabDAL.getDal(mContext);
		if (mDataList != null && mDataList.size() > 0) {
			if (!TextUtils.isEmpty(mDataList.get(pos).getPhonenum())) {
				dal.removeMarkPerson(mDataList.get(pos).getPhonenum());
				
				// 异步方式执行取消标记
				new HmtCancelAsynctask(mDataList.get(pos)).executeOnExecutor(Executors.newCachedThreadPool());
				mDataList.remove(pos);
			}
		}

		// For example, deleting the only remaining entry leaves size 0, which hides the line.
		if (mImgline != null) {
			if (mDataList != null && mDataList.size() == 0) {
				this.mImgline.setVisibility(View.GONE);
			} else {
				this.mImgline.setVisibility(View.VISIBLE);
			}
		}
		// The listener receives the delete icon's id and the position getView stored in its tag.
		int vid = view.getId();
		if (this.myAdapterOnClick != null) {
			myAdapterOnClick.onAdapterClick(vid, (Integer) view.getTag());
		}
	}
	
	class HmtCancelAsynctask extends AsyncTask<Object, Void, Boolean> {
		private CPM_PersonTableModel mod = null;
		
		public HmtCancelAsynctask(CPM_PersonTableModel mod) {
			this.mod = mod;
		}
		
		@Override
		protected Boolean doInBackground(Object... params) {
			boolean isCancel = false;
			try {
				String cancelNum = this.mod.getPhonenum();
				// The mark content is the same localized type name the row displays, looked up by
				// typeId.
				String markContent = typeName[this.mod.getTypeId()];
				// cancelMark is only tried when queryPlace returns a result; otherwise the answer
				// is false, and any exception is logged with the value held at that point
				// returned.
				if (HMTManager.getInstance().queryPlace(cancelNum) != null) {
					isCancel = HMTManager.getInstance().cancelMark(cancelNum, markContent);
				} else {
					isCancel = false;
				}
				CPM_Util.e("**********isCancel = " +  isCancel + "\t cancelNum = " + cancelNum + "\t markContent = " + markContent);
			} catch (Exception e) {
				CPM_Util.e("**********err " +  e.toString());
			}
			return isCancel;
		}
	}

	/**
	 * Three cases: with no active row the tapped row is activated; tapping the active row again
	 * reverses its icon and fades its delete icon out; tapping another row while arrClickTagImg is
	 * set reverses and dims the previous row, then activates the new one with its text group
	 * raised from dim to normal. A null holder, as passed by cancel, keeps the previously stored
	 * delete icon and text group.
	 */
	private void onClickType(ViewHolderItemData holdData, View view) {
		if (isAnimating) {
			return;
		}
		// Saved before imgDelete and mTextViewGrup are overwritten so the previous row's views can
		// still be animated out.
		ImageView temp = imgDelete;
		View  viewtime = mTextViewGrup;
		if (holdData != null) {
			imgDelete = holdData.mImgListDelete;
			mTextViewGrup = holdData.mLinearLayout;
		}

		if (deleteItemIndex != -1) {
			imgDelete.setVisibility(View.GONE);
			if (deleteItemIndex != (Integer) view.getTag()) {
				if (arrClickTagImg != null) {//原本处于删除状态
					startImageTypeAnimation(arrClickTagImg, false, false, true);
					startAlphaAnimation(temp, false);
					startAlphaAnimationAll(viewtime, false);
					deleteItemIndex = (Integer) view.getTag();
					startImageTypeAnimation(view, true, true, true);
					startAlphaAnimation(imgDelete, true);
					startAlphaAnimationAll(mTextViewGrup, true);
				}
			} else {
				deleteItemIndex = -1;
				startImageTypeAnimation(view, false, true, true);
				startAlphaAnimation(imgDelete, false);
			}
		} else {
			deleteItemIndex = (Integer) view.getTag();
			startImageTypeAnimation(view, true, true, true);
			startAlphaAnimation(imgDelete, true);
		}
		// Recorded whenever the tap is not ignored, so the next tap or cancel knows which icon is
		// active.
		arrClickTagImg = (ImageView) view;
	}

	/**
	 * Attached only when startImageTypeAnimation is called with move true; at the end it sets the
	 * line's visibility from the delete state and rebinds every row so getView applies the
	 * dimming.
	 */
	Animation.AnimationListener aniListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			isAnimating = true;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if (deleteItemIndex == -1) {
				mImgline.setVisibility(View.VISIBLE);
			} else {
				mImgline.setVisibility(View.GONE);
			}
			isAnimating = false;
			notifyDataSetChanged();
		}
	};

	/**
	 * img must not be null because showLine uses it directly, and dataList must not be null
	 * because getCount reads it.
	 */
	public CPM_CallPhoneMarkListAdapter(Context context, List<CPM_PersonTableModel> dataList, ImageView img) {
		super();
		this.mContext = context;
		this.mDataList = dataList;
		this.inflater = LayoutInflater.from(context);
		// Indexed by each model's typeId, like mDrawables, so both must cover every typeId that
		// occurs.
		this.typeName = context.getResources().getStringArray(R.array.cpm_tag_Type);
		this.dal = CPM_TabDAL.getDal(context);
		this.mImgline = img;
		initBitmaps();//实例化图片
		showLine();
	}

	/**
	 * The order of these six drawables must match the typeName order, as both are indexed by
	 * typeId from 0 to 5; they are loaded once here.
	 */
	private void initBitmaps() {		
		mImageTypes = new int[] { R.drawable.cpm_img_sales, R.drawable.cpm_img_swindle,  R.drawable.cpm_img_agent,
				R.drawable.cpm_img_expressage,  R.drawable.cpm_img_takeout, R.drawable.cpm_img_molest};
		int bitmapNum = mImageTypes.length;
		mDrawables = new Drawable[bitmapNum];
		for (int i = 0; i < bitmapNum; i++) {
			mDrawables[i] = this.mContext.getResources().getDrawable(mImageTypes[i]);
		}
	}
	
	public void setLoadingState(boolean loadState) {
		this.isLoading = loadState;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public boolean isEnabled(int position) {
		// Date header rows, whose number is empty, cannot be selected.
		return !TextUtils.isEmpty(mDataList.get(position).getPhonenum());
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return TextUtils.isEmpty(mDataList.get(position).getPhonenum()) ? 0 : 1;
	}

	/**
	 * A single layout holds both the date header part and the number row part; one of them is made
	 * visible per position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			this.holdData = new ViewHolderItemData();
			convertView = inflater.inflate(R.layout.cpm_layout_list_item_all, null);
			holdData.mTextDate = (TextView) convertView.findViewById(R.id.cpm_textitemdate);// 日期
			holdData.mTextListLine = (TextView) convertView.findViewById(R.id.cpm_textlistline);// 时间下划线
			holdData.mImgListZero = (ImageView) convertView.findViewById(R.id.cpm_imglistzero);
			holdData.mDateLinearLayout = (LinearLayout) convertView.findViewById(R.id.cpm_ll_date);
			holdData.mListItemRL = (RelativeLayout) convertView.findViewById(R.id.cpm_rl_item);
			holdData.mImgListDelete = (ImageView) convertView.findViewById(R.id.cpm_imglistdelete);
			holdData.mTextTime = (TextView) convertView.findViewById(R.id.cpm_textlisttime);
			holdData.mImgListType = (ImageView) convertView.findViewById(R.id.cpm_imglisttype);
			holdData.mTextMarkNum = (TextView) convertView.findViewById(R.id.cpm_textlistmarknum);// 标记人号码
			holdData.mTextType = (TextView) convertView.findViewById(R.id.cpm_textlisttype);// 标记人号码类型
			holdData.mTextListBottomLine = (TextView) convertView.findViewById(R.id.cpm_textlistbottomline);// 号码下划线
			holdData.mLinearLayout = (LinearLayout) convertView.findViewById(R.id.cpm_linearlayout);
			convertView.setTag(holdData);
		} else {
			this.holdData = (ViewHolderItemData) convertView.getTag();
		}

		final CPM_PersonTableModel model = mDataList.get(position);
		final String phonenum=model.getPhonenum();
		if (!TextUtils.isEmpty(phonenum)) {
			holdData.mListItemRL.setVisibility(View.VISIBLE);
			holdData.mDateLinearLayout.setVisibility(View.GONE);
		} else {
			holdData.mDateLinearLayout.setVisibility(View.VISIBLE);
			holdData.mListItemRL.setVisibility(View.GONE);
		}
		
		if (TextUtils.isEmpty(phonenum)) {// 日期
			// While any row is in the delete state, header text is dimmed and its underline
			// hidden.
			if (deleteItemIndex > -1){
				holdData.mTextDate.setAlpha(alphaLower);
				holdData.mTextListLine.setVisibility(View.INVISIBLE);				
			}else {
				holdData.mTextDate.setAlpha(alphaNormal);
				holdData.mTextListLine.setVisibility(View.VISIBLE);
			}
			holdData.mTextDate.setText(model.getDate().toString());
		}else{
			if (deleteItemIndex > -1) {
				// Other rows drop running or held animations and are dimmed; the active row
				// replays the grow animation with a 1 ms duration and no listener, so a recycled
				// view shows the enlarged icon without setting isAnimating.
				if (deleteItemIndex != position) {
					holdData.mImgListType.clearAnimation();
					holdData.mImgListType.setAlpha(alphaLower);
					holdData.mLinearLayout.clearAnimation();
					holdData.mLinearLayout.setAlpha(alphaLower);
					holdData.mImgListDelete.clearAnimation();
					holdData.mImgListDelete.setVisibility(View.INVISIBLE);					
				} else {
					holdData.mImgListDelete.setVisibility(View.VISIBLE);
					holdData.mImgListType.setAlpha(alphaNormal);
					startImageTypeAnimation(holdData.mImgListType, true, false, false);
					holdData.mLinearLayout.setAlpha(alphaNormal);
				}
				// Every number row hides its bottom line while a row is in the delete state.
				holdData.mTextListBottomLine.setVisibility(View.INVISIBLE);
			} else {
				holdData.mImgListDelete.clearAnimation();
				holdData.mImgListDelete.setVisibility(View.INVISIBLE);
				holdData.mImgListType.clearAnimation();
				holdData.mImgListType.setAlpha(alphaNormal);
				holdData.mLinearLayout.setAlpha(alphaNormal);
				holdData.mTextListBottomLine.setVisibility(View.VISIBLE);
				// In the normal state a row followed by a date header hides its underline. With
				// size 6, positions 0 to 3 pass the check; position 4 fails (5 < 5 is false) and
				// keeps the line made visible just above.
				if (position + 1 < mDataList.size() - 1 && !TextUtils.isEmpty(phonenum)) {
					if (TextUtils.isEmpty(mDataList.get(position + 1).getPhonenum())) {
						holdData.mTextListBottomLine.setTag(Integer.valueOf(position));
						holdData.mTextListBottomLine.setVisibility(View.GONE);
					} else {
						holdData.mTextListBottomLine.setVisibility(View.VISIBLE);
					}
				}
			}

			String mark_person_time = model.getTime();
			//格式化手机号码
			String mark_person_num = formatPhoneNum(phonenum);
			// typeId indexes both typeName and mDrawables, so each must have an entry for it.
			String mark_person_type = typeName[model.getTypeId()];
			
			holdData.mTextTime.setText(mark_person_time);
			holdData.mTextType.setText(mark_person_type);
			holdData.mTextMarkNum.setText(mark_person_num);
			int imgtype = model.getTypeId();// 类型图标
			holdData.mImgListType.setImageBitmap(C_GC_Util.drawable2Bitmap(mDrawables[imgtype]));
			// Both icons carry the bound position; onClickType, cancel and onClickDelete's
			// listener call read it back.
			holdData.mImgListType.setTag(Integer.valueOf(position));
			holdData.mImgListDelete.setTag(Integer.valueOf(position));
			final ViewHolderItemData holderData = holdData;
			// Closes over holderData, this bind's holder, because the holdData field is replaced
			// on the next getView call.
			holdData.mImgListType.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!isLoading) {
						onClickType(holderData, v);
					}
				}
			});
			holdData.mImgListDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickDelete(position, v);
				}
			});
		}
		
		return convertView;
	}

	/**
	 * Shows the line only when there is at least one entry.
	 */
	private void showLine() {
		if (mDataList != null && mDataList.size() > 0) {
			this.mImgline.setVisibility(View.VISIBLE);
		} else {
			this.mImgline.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Also clears the delete state shared by all instances before rebinding with the new list.
	 */
	public void resetData(List<CPM_PersonTableModel> dataList) {
		deleteItemIndex = -1;
		mDataList = dataList;
		notifyDataSetChanged();
		showLine();
	}

	public void onListener(CPM_AdapterOnItemClickListener listener) {
		this.myAdapterOnClick = listener;
	}

	/**
	 * After this, getCount would read a null list, so the adapter must not be asked for rows
	 * again.
	 */
	public void toDestroy() {
		mDataList.clear();
		mDataList = null;
		dal = null;
		holdData = null;
		typeName = null;
		mImageTypes = null;
		mDrawables = null;
	}

	public boolean isDeleteing() {
		return deleteItemIndex != -1;
	}

	/**
	 * Leaves the delete state by replaying a tap on the last tapped icon while it still shows the
	 * active row; otherwise the state is cleared and the rows are rebound.
	 */
	public void cancel() {
		if (deleteItemIndex != -1) {
			if (arrClickTagImg != null && Integer.valueOf(deleteItemIndex).equals(arrClickTagImg.getTag())) {
				onClickType(null, arrClickTagImg);
			} else {
				deleteItemIndex = -1;
				mImgline.setVisibility(View.VISIBLE);
				notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Groups digits by length: "1234567" (7) becomes "123 4567" and "13812345678" (11) becomes
	 * "138 1234 5678"; lengths up to 4 or above 11 are returned unchanged.
	 */
	private String formatPhoneNum(String num) {
		String phonenum = num.toString();
		int len=phonenum.length();
		String[] str = new String[phonenum.length()/2];
		if (len <= 4) {
			// 短号码保持原样
		}else if (len > 4 && len <= 7) {
			str[0] = phonenum.substring(0, 3);
			str[1] = phonenum.substring(3, len);
			phonenum = str[0] + " " + str[1];
		} else if (len > 7 && len <= 11) {
			str[0] = phonenum.substring(0, 3);
			str[1] = phonenum.substring(3, 7);
			str[2] = phonenum.substring(7, len);
			phonenum = str[0] + " " + str[1] + " " + str[2];
		}
		return phonenum;
	}
	
	/**
	 * tag true grows the view from 1 to 1.2 and turns it 360 degrees over 500 ms; tag false
	 * shrinks it back, turns it -360 degrees and dims it to 0.4 over 200 ms. animationTime false
	 * cuts either to 1 ms, fill-after keeps the end state, and move attaches aniListener.
	 */
	private void startImageTypeAnimation(View view, boolean tag, boolean move,boolean animationTime) {	
		// The view's own alpha is reset to normal so any dimming comes only from the animation.
		view.setAlpha(alphaNormal);
		ScaleAnimation scaleAnimation = null;
		RotateAnimation rotateAnimation = null;
		AnimationSet animationSet = new AnimationSet(true);
		if (tag == true) {
			// 缩放
			scaleAnimation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			// 旋转
			rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			animationSet.setDuration(durationTrue);
			
		} else {
			// 缩放
			scaleAnimation = new ScaleAnimation(1.2f, 1f, 1.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			// 旋转
			rotateAnimation = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			
			AlphaAnimation alphaDeleteAnimation = new AlphaAnimation(alphaNormal, alphaLower);
			animationSet.addAnimation(alphaDeleteAnimation);
			animationSet.setDuration(durationFalse);
		}
		if (animationTime == false) {
			animationSet.setDuration(1);
		}
		animationSet.addAnimation(rotateAnimation);
		animationSet.addAnimation(scaleAnimation);
		animationSet.setFillAfter(true);
		if (move) {
			animationSet.setAnimationListener(aniListener);
		}
		animationSet.setFillEnabled(true);
		animationSet.setInterpolator(new AccelerateDecelerateInterpolator());

		view.startAnimation(animationSet);
	}
	
	/**
	 * Fades the view fully in over 500 ms or fully out over 200 ms and holds the final opacity.
	 */
	private void startAlphaAnimation(View view, boolean tag) {
		Animation alphaAnimation;
		if (tag) {
			 alphaAnimation = new AlphaAnimation(0, 1);
			 alphaAnimation.setDuration(durationTrue);
		} else {
			 alphaAnimation = new AlphaAnimation(1, 0);
			 alphaAnimation.setDuration(durationFalse);
		}	
		alphaAnimation.setFillAfter(true);
		view.startAnimation(alphaAnimation);
	}
	
	/**
	 * Same as startAlphaAnimation but moves between 0.4 and 1, used to dim or restore a row's text
	 * group.
	 */
	private void startAlphaAnimationAll(View view, boolean tag) {
		view.setAlpha(alphaNormal);
		Animation alphaAnimation;
		if (tag) {
			 alphaAnimation = new AlphaAnimation(alphaLower, alphaNormal);
			 alphaAnimation.setDuration(durationTrue);
		} else {
			 alphaAnimation = new AlphaAnimation(alphaNormal, alphaLower);
			 alphaAnimation.setDuration(durationFalse);
		}	
		alphaAnimation.setFillAfter(true);
		view.startAnimation(alphaAnimation);
	}
	
	private void startTranslateAnimation(View view ) {
		TranslateAnimation translateAnimation =new TranslateAnimation(0, -1200, 0, 0);
		 translateAnimation.setDuration(durationTrue);
		translateAnimation.setFillAfter(true);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				notifyDataSetChanged();
			}
		});
		view.startAnimation(translateAnimation);
	}
	
	/**
	 * Caches the views of one inflated row so recycled rows skip the findViewById lookups.
	 */
	class ViewHolderItemData {
		private TextView mTextDate, mTextTime, mTextType, mTextMarkNum,
				mTextListLine, mTextListBottomLine;
		private ImageView mImgListZero, mImgListDelete, mImgListType;

		private LinearLayout mDateLinearLayout, mLinearLayout;
		private RelativeLayout mListItemRL;
	}}
