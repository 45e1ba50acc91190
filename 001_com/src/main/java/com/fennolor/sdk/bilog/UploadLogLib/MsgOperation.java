/*
 * Keeps upload log lines in a ring of 257 text slots mirrored to SharedPreferences, so unsent
 * batches survive restarts. logMsg appends lines to the slot at header, and once the per-slot line
 * limit is reached it seals that slot by advancing header. getMsgInfo hands out the slot at tailer
 * without removing it, and deleteSendedMsg clears it after sending and moves tailer on. loadData
 * must run first, because it fills cacheList and every other slot access indexes into that list.
 * Lines logged while sending can't happen are parked in a static list, and flushCacheLogMsg later
 * replays them through logMsg.
 */
package com.fennolor.sdk.bilog.UploadLogLib;

import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 
 * @Description :缓存数据管理
 */
public class MsgOperation 
{
	private static final String TAG = MsgOperation.class.getSimpleName();
	/**
	 * The slot at header is the open batch, so at most 256 sealed batches wait between tailer and
	 * header.
	 */
	private static final int ListNum = 256 + 1;
	private static final int LineMax = 4;//当前结点的数据达到该行数时创建一个新结点
	private static final String LOG_UPLOAD_KEY = "log_upload_key";//Preferences中的key
	
	
	private static final String HEADER_KEY = LOG_UPLOAD_KEY + "_HEADER";
	private static final String TAILER_KEY = LOG_UPLOAD_KEY + "_TAILER";
	
	private static final String sep = "\r\n";	
	private Lock lock = null;//列表的锁
	private int header = 0;// 作为写的指针
	private int tailer = 0;//作为读的指针
	/**
	 * Counts lines added to the header slot in this session only; the count itself is never
	 * persisted.
	 */
	private int lineNum = 0;//当前结点的行数
	private List<StringBuilder> cacheList = null;//缓存的消息
	private SharedPreferences mPreferencesInfo = null;//持久化存储
	private static List<String> cacheMsgStrs = new ArrayList<String>();//某些由于某些情况无法直接发送的日志暂时缓存在这里，之后一次性flush到列表
	private Lock cacheMsgStrsLock = null;//cacheMsgStrs的锁
	/**
	 * Static, so setMaxLine changes the limit for every instance.
	 */
	private static int lineMaxNum = LineMax;//行数上限

	public MsgOperation(SharedPreferences preferenceInfo)//头和尾都设置为列表的第一个位置
	{
		this.lock = new ReentrantLock();
		header = tailer = lineNum = 0;
		mPreferencesInfo = preferenceInfo;
		cacheList = new ArrayList<StringBuilder>(ListNum);
		cacheMsgStrsLock = new ReentrantLock();
	}
	
	/*
	 * 设置每个结点的行数上限，取值范围(0, LineMax]
	 */
	public static void setMaxLine(int num)
	{
		// Values outside 1..LineMax are silently ignored and the old limit stays.
		if(num <= LineMax && num > 0)
			lineMaxNum = num;
	}
	
	/*
	 * 加载preference中的数据，放入cacheList中。初始化后调用
	 * 如果当前header位置已有数据，则header移到下一个位置并清空该位置。
	 */
	public boolean loadData()
	{
		if(mPreferencesInfo == null)
		{
			Log.e(TAG, "loadData mPreferencesInfo 错误!");
			return false;
		}
		lock.lock();
		try {
			header = mPreferencesInfo.getInt(HEADER_KEY, 0);
			tailer = mPreferencesInfo.getInt(TAILER_KEY, 0);
			// Clamps stored indexes so a corrupt value can't index outside the list.
			header = Math.max(0, Math.min(ListNum -1, header));//[0, ListNum)
			tailer = Math.max(0, Math.min(ListNum -1, tailer));
			// Slot i is stored under LOG_UPLOAD_KEY + i; a missing key loads as an empty slot.
			for (int i = 0; i < ListNum; i++) {
				String curLine = mPreferencesInfo.getString(LOG_UPLOAD_KEY + i, "");
				cacheList.add(new StringBuilder(curLine));
			}
			lineNum = 0;			
			// A partly filled slot from an earlier run can't be resumed because its line count is
			// unknown, so it is sealed. For example, header 5 holding two lines moves header to 6
			// and clears slot 6.
			if(cacheList.get(header).length()!= 0)//如果当前head位置不为空，那么跳转到下一个，并清空
			{
				if(isListFull())//验证数组是否已满，满则先移动tailer丢弃最旧数据
					tailer = (tailer+1)%ListNum;
				header = (header+1)%ListNum;
				StringBuilder curInfo = cacheList.get(header);
				curInfo.delete(0, curInfo.length());		
				//保存点header到preField
				SharedPreferences.Editor editor = mPreferencesInfo.edit();
				editor.putString(LOG_UPLOAD_KEY + header, curInfo.toString());
				editor.putInt(HEADER_KEY, header);
				editor.putInt(TAILER_KEY, tailer);
				editor.commit();
			}
			return true;
		}finally
		{
			lock.unlock();
		}
	}	
	/*
	 * 将msg加到队列累计的msg信息中
	 */
	public boolean logMsg(String msg)
	{
		if(msg == null || msg.trim().isEmpty())
		{
			Log.e(TAG, "logMsg msg is null or empty !");
			return false;
		}
		lock.lock();
		try {
			// The counter is incremented first, so with a limit of 4 the fourth call triggers the
			// seal.
			++lineNum;
			StringBuilder curInfo = cacheList.get(header);
			if(curInfo.length() > 0)
				curInfo.append(sep).append(msg);
			else//第一行，不再需要分隔符
				curInfo.append(msg);
			//保存到preferenceInfo
			String keyStr = LOG_UPLOAD_KEY + header;
			// keyStr was taken before header can advance, so the completed slot is still saved
			// under its own key below.
			if(lineNum == lineMaxNum)
			{
				lineNum = 0;			
				if(isListFull())//验证数组是否已满，满则先移动tailer丢弃最旧数据
					tailer = (tailer+1)%ListNum;
				header = (header+1)%ListNum;
				StringBuilder nextInfo = cacheList.get(header);
				nextInfo.delete(0, nextInfo.length());		
				Log.i(TAG, "logMsg cacheList curInfo header= " + header + " tailer= " + tailer);	
			}
			//保存点header到preField
			SharedPreferences.Editor editor = mPreferencesInfo.edit();
			editor.putString(keyStr, curInfo.toString());
			// Also writes the freshly cleared slot, so stale text under that key can't reappear on
			// the next loadData.
			if(lineNum == 0)//header已移到清空的下一位置，一并保存
				editor.putString(LOG_UPLOAD_KEY + header, "");
			editor.putInt(HEADER_KEY, header);
			editor.putInt(TAILER_KEY, tailer);
			editor.commit();
			return true;
		}finally{
			lock.unlock();
		}
	}
	public MsgInfo getMsgInfo()//取出tailer处的一条msg含key，不移动tailer
	{
		lock.lock();
		try {
			// No sealed batch and no lines logged this session means nothing to send.
			if(isEmpty() && lineNum == 0)//空无数据
			{
				return null;
			}
			else if(isEmpty())//当前空而累计有数据，发送累计数据并加到preFile中
			{
				// With only an open batch, it is sealed by advancing header so tailer points at
				// it. For example, tailer = header = 3 with two lines moves header to 4 and
				// returns slot 3.
				StringBuilder curInfo = cacheList.get(header);
				if(curInfo == null || curInfo.length() == 0)//取出来为空
				{
					return null;
				}
				SharedPreferences.Editor editor = mPreferencesInfo.edit();
				header = (header+1)%ListNum;
				lineNum = 0;
				editor.putInt(HEADER_KEY, header);
				editor.putInt(TAILER_KEY, tailer);
				editor.commit();
			}
			StringBuilder curInfo = cacheList.get(tailer);
			Log.i(TAG, "getMsgInfo cacheList curInfo header= " + header + " tailer= " + tailer);
			// The key is the slot index; tailer stays put until the caller confirms the send
			// through deleteSendedMsg.
			return new MsgInfo(tailer, curInfo.toString());
		}finally{
			lock.unlock();
		}
	}
	public void deleteSendedMsg(MsgInfo msgInfo)
	{
		if(msgInfo == null||(msgInfo != null && msgInfo.getMsgVal() == null)|| (msgInfo!= null && msgInfo.getMsgKey() < 0||msgInfo.getMsgKey() >= ListNum))
		{
			Log.e(TAG, "deleteSendedMsg msgInfo 错误!");
			return;
		}
		lock.lock();
		try {
			int deleteKey = msgInfo.getMsgKey();
			StringBuilder curInfo = cacheList.get(deleteKey);
			curInfo.delete(0, curInfo.length());		
			if(deleteKey == tailer)
			{
				// Skips every slot already emptied out of order, stopping at the first non-empty
				// slot or at header.
				for(;!isEmpty()&&cacheList.get(tailer).length()==0;tailer = (tailer + 1)%ListNum)//还要循环移动tailer
					continue;
			}
			//保存点header到preField
			String keyStr = LOG_UPLOAD_KEY + deleteKey;
			SharedPreferences.Editor editor = mPreferencesInfo.edit();
			editor.putString(keyStr, curInfo.toString());
			editor.putInt(HEADER_KEY, header);
			editor.putInt(TAILER_KEY, tailer);
			editor.commit();					
			Log.i(TAG, "deleteSendedMsg deleteKey =" + deleteKey);//成功删除	
		}finally{
			lock.unlock();
		}
	}	
	public boolean isListFull() {
		boolean full = false;
		lock.lock();
		// For example, header 256 and tailer 0 gives (256+1) % 257 = 0, so the ring is full.
		if ((header + 1) % ListNum == tailer)// 写指针的下一位置等于读指针
			full = true;
		lock.unlock();
		return full;
	}
	
	public boolean isEmpty()
	{
		boolean empty = false;
		lock.lock();
		if(header == tailer)//车头等于车尾
			empty = true;
		lock.unlock();
		return empty;
	}
	/*
	 * 添加日志String到cacheStrs
	 */
	public void addCacheLogMsg(String logStr) {
		cacheMsgStrsLock.lock();
		// The list is static, so entries from every instance gather here.
		cacheMsgStrs.add(logStr);
		cacheMsgStrsLock.unlock();
		Log.i(TAG, "cacheMsgStrs add msg , size= " + cacheMsgStrs.size());
	}
	/*
	 * flush 缓存的日志信息
	 */
	public void flushCacheLogMsg() {
		List<String> tempList = new ArrayList<String>();
		cacheMsgStrsLock.lock();
		// The strings are copied and the list cleared under the lock, so logMsg runs without
		// holding cacheMsgStrsLock; null or blank strings are dropped by logMsg.
		tempList.addAll(cacheMsgStrs);
		cacheMsgStrs.clear();
		cacheMsgStrsLock.unlock();		
		for (String curStr : tempList) {
			logMsg(curStr);
		}
		Log.i(TAG, "cacheMsgStrs flush msg and clear!");
	}
}
