/*
 * Pairs a MoPub ViewBinder with the id of the view that holds the main video; Builder collects
 * both values and build() copies them into a new binder, with the video holder id left at 0 if
 * never set.
 */
package com.mopub.nativeads;

public class WelreNexMoPubViewBinder
{
	public static final class Builder
	{
		public ViewBinder viewBinder;
		public int mainVideoHolderId;

		public Builder(final ViewBinder binder)
		{
			viewBinder=binder;
		}
		
		public final Builder mainVideoHolderID(final int id)
		{
			mainVideoHolderId=id;
			return this;
		}

		public final WelreNexMoPubViewBinder build()
		{
			return new WelreNexMoPubViewBinder(this);
		}
	}
	
	public WelreNexMoPubViewBinder(Builder builder)
	{
		staticViewBinder=builder.viewBinder;
		mainVideoHolderID=builder.mainVideoHolderId;
	}

	public ViewBinder staticViewBinder;
	public int mainVideoHolderID;

}
