/*
 * Plays raw sound resources through a shared instance with two independent players: one for single
 * playbacks that frees itself on completion, one looping until releasePlayer2 is called. Each play
 * call first releases the player it replaces, so each slot holds at most one sound.
 */
package com.mobile.cloudcubic.home.coordination.camera.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

public class SoundManager {
	private static SoundManager mSondManager;
	private MediaPlayer player=null;
	private MediaPlayer player2=null;
public static SoundManager getInstance(Context context){
	// Double-checked locking: the inner check stops two threads that both saw null from each
	// creating an instance.
	if(mSondManager==null){
		synchronized(SoundManager.class){
			if(mSondManager==null){
				mSondManager=new SoundManager();
			}
		}
	}
	return mSondManager;
}
public static SoundManager newInstance(Context context){
	// Replaces the shared instance after releasing its players.
	if(mSondManager!=null){
		mSondManager.releasePlayer();
		mSondManager.releasePlayer2();
	}
	mSondManager=new SoundManager();
	return mSondManager;
}
public void play(Context context,int rawId){
		releasePlayer();
		try
		{
			// MediaPlayer.create returns null when the resource can't be prepared, so the next
			// call throws into the catch.
			player=MediaPlayer.create(context, rawId);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					releasePlayer();
				}
			});
			player.start();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
}
public void play(Context context,int rawId,final OnCompleteListener listener){
	releasePlayer();
	try
	{
		player=MediaPlayer.create(context, rawId);
		Log.e("my", "xxx");
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				releasePlayer();
				// Releasing before the callback means a sound the listener starts is not released
				// here.
				listener.onComplete();
			}
		});
		player.start();
	}
	catch (Exception e)
	{
		// Failure still reports completion, so callers waiting on the listener are not left
		// waiting.
		listener.onComplete();
	}
}
public void playLooping(Context context,int rawId){
	releasePlayer2();
	try
	{
		player2=MediaPlayer.create(context, rawId);
		player2.setLooping(true);
		player2.start();
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
}
public void releasePlayer(){
	if(player!=null){
		player.stop();
		player.release();
		player=null;
	}
}
public void releasePlayer2(){
	if(player2!=null){
		player2.stop();
		player2.release();
		player2=null;
	}
}
public interface OnCompleteListener{
	public void onComplete();
}
}
