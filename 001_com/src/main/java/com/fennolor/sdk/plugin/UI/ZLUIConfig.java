/*
 * Decides which third-party login buttons to hide and sizes the rest. A singleton keeps the
 * platform names to hide, VK by default until setHidePlatformList replaces the list. Each name
 * maps to a button slot, shifted by one when this is not the first login. getHideIds turns those
 * slots into view ids from a list that alternates platform ids and separator ids, and
 * setSupportPlatformByServer hides those views in a LinearLayout and resizes the odd-positioned
 * visible ones.
 */
package com.fennolor.sdk.plugin.UI;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fennolor.sdk.plugin.FennoLorSDK;
import com.fennolor.sdk.plugin.ThirdSDKUtils;
import com.fennolor.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ZLUIConfig {
	private  List<String> mHidePlatformList = null;
	private List<String> mSdkCheckHidePlatformList = new ArrayList<String>();

	private static ZLUIConfig mInstance = null;
	public static ZLUIConfig getInstance(){
		if(mInstance == null){
			synchronized(ZLUIConfig.class){
				if(mInstance == null){
					mInstance = new ZLUIConfig();
					mInstance.mHidePlatformList = new ArrayList<String>();
					mInstance.mHidePlatformList.add(ThirdSDKUtils.PLATFORM_VK);
				}
			}
		}
		return mInstance;
	}


	/*
       根据需要隐藏的平台显示或隐藏按钮，并设置奇数位按钮的宽高
     */
	public void setSupportPlatformByServer(boolean isFisrtLogin,LinearLayout loginlayout, ArrayList<Integer> thirdBtnidlist,int totalLenght){

		int viewSize = thirdBtnidlist.size();
		int viewLenght = 0;

		List<Integer> keepDisplayId = new ArrayList<Integer>();
		keepDisplayId.addAll(thirdBtnidlist);

		List<Integer> hideIds = getHideIds(isFisrtLogin, thirdBtnidlist);
		
		// viewSize counts separator ids as well as platform ids, minus the hidden ones; if nothing
		// is left, every listed view is hidden.
		viewSize -= hideIds.size();

		if(viewSize < 1){
			for(Integer id : keepDisplayId){
				View childview = loginlayout.findViewById(id);
				if(childview != null){
					childview.setVisibility(View.GONE);
				}
			}
			return;
		}
		// Two views share a line: 3 visible ids give lineNum 2, and with totalLenght 201 and
		// padding 1 each width is (201 - 1) / 2 = 100 dp.
		int lineNum = (viewSize + 1)/2;
		int padidng = 1;
		viewLenght = (totalLenght - (lineNum - 1)*padidng)/lineNum;


		int i = 0;
		// Each found view is made visible first, which undoes an earlier hide, and is then hidden
		// again if listed; ids with no view are not counted.
		for(Integer id : keepDisplayId){
			View childview = loginlayout.findViewById(id);
			if(childview != null){
				childview.setVisibility(View.VISIBLE);
			}
			else continue;

			if(hideIds.contains(id)){
				LogUtil.LogD("ZLUIConfig setSupportPlatformByServer" + "hide view id :" + id);
				childview.setVisibility(View.GONE);
				continue;
			}

			++i;
			// Only the 1st, 3rd, 5th and later odd-numbered visible views get viewLenght by
			// everyLenght dp; the views between keep their own params.
			if(i%2 != 0){
				ViewGroup.LayoutParams param = childview.getLayoutParams();
				param.width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, viewLenght ,FennoLorSDK.getCurContext().getResources().getDisplayMetrics());
				param.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, everyLenght,FennoLorSDK.getCurContext().getResources().getDisplayMetrics());
				childview.setLayoutParams(param);
			}
		}
	}

	private  static int everyLenght = 40;

	/**
	 * A null list makes getHideIndices log an error and hide nothing.
	 */
	public synchronized void setHidePlatformList(List<String> platformList){
		mHidePlatformList = platformList;
	}

	public List<String> getSdkCheckHidePlatformList(){
		return mSdkCheckHidePlatformList;
	}

	public synchronized List<Integer> getHideIds(boolean isFisrtLogin,ArrayList<Integer> thirdBtnidlist){
		List<Integer> hideIds = new ArrayList<Integer>();
		// With 5 ids (plat, sep, plat, sep, plat), endPlat starts at 4 and endSep at 3, the
		// separator before the last platform.
		int endSep = thirdBtnidlist.size() - 2;
		int endPlat = thirdBtnidlist.size() - 1;
		List<Integer> indices = getHideIndices(isFisrtLogin);
		for(Integer index: indices){
			int iPlat = index*2;
			int iSep = index*2 + 1;

			// A hidden last platform takes the separator before it instead of after it: with 5
			// ids, slot 2 gives iPlat 4, hiding the ids at 3 and 4, then endPlat becomes 2 and
			// endSep 1.
			if(iPlat == endPlat){
				if(endSep >= 0 && endSep < thirdBtnidlist.size())
					hideIds.add(thirdBtnidlist.get(endSep));
				endPlat = endPlat - 2;
				endSep = endSep - 2;
			}
			else{
				LogUtil.LogD("ZLUiConfig "+"hide index:" + iSep);
				if(iSep >= 0 && iSep < thirdBtnidlist.size())
					hideIds.add(thirdBtnidlist.get(iSep));
			}
			if(iSep == endSep){
				endSep = endSep - 2;
			}

			LogUtil.LogD("ZLUiConfig " + "hide index:" + iPlat);
			// Slots beyond the list add nothing.
			if(iPlat >= 0 && iPlat < thirdBtnidlist.size())
				hideIds.add(thirdBtnidlist.get(iPlat));
		}

		return hideIds;
	}

	private List<Integer> getHideIndices(boolean isFisrtLogin){
		ArrayList<Integer> hideindices = new ArrayList<Integer>();
		if(mHidePlatformList != null){
			Iterator<String> iterator = mHidePlatformList.iterator();
			while(iterator.hasNext()){
				String name = iterator.next();
				int index = getPlatformIndex(isFisrtLogin, name);
				if(index != -1){
					hideindices.add(index);
				}
			}
		}
		else{
			LogUtil.LogE("ShowPlatformList Is Null");
		}
		return hideindices;
	}

	private int getPlatformIndex(boolean isFisrtLogin , String plat){
		int index = -1;
		index = getPlatformIndex(plat);
		if(index != -1)
			index += isFisrtLogin ? 0 : 1;
		return index;
	}

	/**
	 * 平台对应的icon位置关系
	 * @param plat
	 * @return -1 表示 没有显示的
	 *          0 表示 fennolor   facebook wechat
	 *          1 表示 qq  googleplay
	 *          2 表示 weibo vk
	 */
	private int getPlatformIndex(String plat){
		int index;
		if(plat.equals("fennolor") || plat.equals(ThirdSDKUtils.PLATFORM_WX)|| plat.equals(ThirdSDKUtils.PLATFORM_FB)){
			index = 0;
		}
		else if(plat.equals(ThirdSDKUtils.PLATFORM_QQ) || plat.equals(ThirdSDKUtils.PLATFORM_GP)){
			index = 1;
		}
		else if(plat.equals(ThirdSDKUtils.PLATFORM_WB) || plat.equals(ThirdSDKUtils.PLATFORM_VK)){
			index = 2;
		}
		else{
			index = -1;
		}

		return index;
	}
}
