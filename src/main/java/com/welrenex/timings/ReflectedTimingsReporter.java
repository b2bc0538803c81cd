/*
 * Records wall-clock timings for ad requests as a three-level tree of placement, group and slot
 * records, each keyed by name and fed by TimingsListener callbacks on a shared singleton. A
 * placement record must first be created by placementRequestStarted. Every group and slot callback
 * then looks it up by name and silently does nothing when the placement or the group is missing.
 * When a placement ends, its record and this reporter are handed to a TimingsTask on a single
 * background thread. The maps are unsynchronized HashMaps, so callers must not invoke callbacks
 * from several threads at once.
 */
package com.welrenex.timings;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.welrenex.AdLogger;
import com.welrenex.FileUtils;
import com.welrenex.LoggerFactory;
import com.welrenex.TimingsListener;
import com.welrenex.TimingsTask;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.internal.partials.WelreNexCameraBridge;
import com.safedk.android.internal.partials.WelreNexFilesBridge;
import com.safedk.android.internal.partials.WelreNexThreadBridge;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ReflectedTimingsReporter implements TimingsListener {
	public static AdLogger logger = LoggerFactory.getLogger(ReflectedTimingsReporter.class);
	public Context context;
	/**
	 * Keyed by placement name; starting the same placement again replaces the earlier record and
	 * drops its groups.
	 */
	public final Map<String, PlacementTimings> placements = new HashMap<String, ReflectedTimingsReporter.PlacementTimings>();
	/**
	 * One worker thread, so TimingsTask runs for ended placements execute one at a time, in
	 * submission order.
	 */
	public final Executor executor = Executors.newSingleThreadExecutor();
	/**
	 * Created eagerly; context stays null until setContext is called.
	 */
	public static ReflectedTimingsReporter instance = new ReflectedTimingsReporter();

	/**
	 * Static accessor for the reporter's context, which is null before setContext.
	 */
	public static Context getContext(ReflectedTimingsReporter reporter) {
		return reporter.context;
	}

	public static ReflectedTimingsReporter getInstance() {
		return instance;
	}

	public static AdLogger getLogger() {
		return logger;
	}
	
	/**
	 * Builds a send intent that attaches all_timings.txt from the external cache directory, through
	 * the app's FileProvider, and starts it from the stored context. A failure to launch is logged
	 * rather than thrown. The attachment is only referenced by URI and is not checked for
	 * existence here.
	 */
	public void export(){
		
		File dir = new File(WelreNexFilesBridge.fileGetPath(context.getExternalCacheDir()));
		final File toSend = new File(dir, "all_timings.txt");
		final Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("text/plain");
		email.putExtra(Intent.EXTRA_EMAIL, new String[] { "qa@timings.example", "reviewer@timings.example" });
		email.putExtra(Intent.EXTRA_SUBJECT, "Timings Analysis");
		email.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.example.android.apis.installapkprovider", toSend));
		// A new task is needed because the stored context is an application context, which cannot
		// start an activity without one; the read grant lets the mail app open the attachment.
		email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		email.putExtra(Intent.EXTRA_TEXT, "See attachment");
		try {
			BrandSafetyUtils.detectAdClick(email, "com.WelreNex");
			WelreNexCameraBridge.activityStartActivity(context, email);
		} catch (Exception e) {
			logger.error("error launching email " + e.getLocalizedMessage(), e);
		}		

	}

	public void setContext(Context context) {
		// Keeps the application context rather than the caller's, so the singleton does not hold
		// on to an activity.
		this.context = context.getApplicationContext();
	}
	
	/**
	 * Lists the external cache directory and logs the name of each file that exists; any exception
	 * during the listing is caught and logged.
	 */
	public void clear(){
		try {
			File dir = new File(WelreNexFilesBridge.fileGetPath(context.getExternalCacheDir()));
			for (File file : WelreNexFilesBridge.fileListFiles(dir)) {
				
				if (WelreNexFilesBridge.fileExists(file)) {
					logger.debug("delete " + FileUtils.getName(file));
				}

			}
			
		} catch (Exception e) {
			logger.error("timings ERROR writting file", e);
		}
	}
	
	@Override
	public void groupEnded(String placement, String group) {
		// Only ends a group that groupStarted registered under an existing placement; unknown
		// names are ignored.
		PlacementTimings placementTimings = placements.get(placement);
		if (placementTimings == null) {
			return;
		}
		GroupTimings timings = placementTimings.getGroups().get(group);
		if (timings == null) {
			return;
		}
		timings.markEnded();
	}

	@Override
	public void groupStarted(String placement, String group) {
		PlacementTimings placementTimings = placements.get(placement);
		if (placementTimings == null) {
			return;
		}
		// A repeated groupStarted for the same name keeps the first record and its original start
		// time.
		if (placementTimings.getGroups().get(group) != null) {
			return;
		}
		GroupTimings timings = new GroupTimings(group);
		placementTimings.getGroups().put(group, timings);
		timings.markStarted();
	}

	@Override
	public void placementRequestEnded(String placement) {
		// Without a context the end time is not recorded and no task is submitted.
		if(context == null){
			return;
		}
		PlacementTimings placementTimings = placements.get(placement);
		logger.debug("timings placement ended " + placement);
		if (placementTimings == null) {
			return;
		}
		placementTimings.markEnded();
		// Hands over the record itself, not a copy, together with this reporter.
		WelreNexThreadBridge.executorExecute(executor, new TimingsTask(this, placementTimings));
	}

	@Override
	public void placementRequestStarted(String placement) {
		logger.debug("timings placement started " + placement);
		// Always creates a fresh record; starting "home" twice keeps only the second record, with
		// an empty group map.
		PlacementTimings timings = new PlacementTimings(placement);
		placements.put(placement, timings);
		timings.markStarted();
	}

	@Override
	public void slotEnded(String placement, String group, String slot) {
		PlacementTimings placementTimings = placements.get(placement);
		if (placementTimings == null) {
			return;
		}
		GroupTimings gt = placementTimings.getGroups().get(group);

		if (gt == null) {
			return;
		}

		// Unlike the request callbacks, a slot that does not exist yet is ignored here rather than
		// created.
		SlotTimings st = gt.getSlots().get(slot);

		if (st == null) {
			return;
		}
		st.markEnded();
	}

	@Override
	public void slotParamsAfterRequest(String placement, String group, String slot, Map<String, String> params) {
		PlacementTimings placementTimings = placements.get(placement);
		if (placementTimings == null) {
			return;
		}
		GroupTimings gt = placementTimings.getGroups().get(group);
		if (gt == null) {
			return;
		}
		SlotTimings st = gt.getSlots().get(slot);
		if (st == null) {
			return;
		}
		// Stores the caller's map reference, replacing the empty default map.
		st.setParamsAfterRequest(params);
	}

	@Override
	public void slotParamsBeforeRequest(String placement, String group, String slot, Map<String, String> params) {
		PlacementTimings placementTimings = placements.get(placement);
		if (placementTimings == null) {
			return;
		}
		GroupTimings gt = placementTimings.getGroups().get(group);
		if (gt == null) {
			return;
		}
		SlotTimings st = gt.getSlots().get(slot);
		if (st == null) {
			return;
		}
		st.setParamsBeforeRequest(params);
	}

	@Override
	public void slotRequestEnded(String placement, String group, String slot) {
		PlacementTimings placementTimings = placements.get(placement);
		if (placementTimings == null) {
			return;
		}
		GroupTimings gt = placementTimings.getGroups().get(group);
		if (gt == null) {
			return;
		}
		// Unlike slotEnded, a missing slot is created here, so request timing can arrive before
		// slotStarted; such a slot keeps startTime 0.
		SlotTimings st = gt.getSlots().get(slot);
		if (st == null) {
			st = new SlotTimings(slot);
			st.markRequestEnded();
			gt.getSlots().put(slot, st);
			return;
		}
		st.markRequestEnded();
	}

	@Override
	public void slotRequestStarted(String placement, String group, String slot) {
		PlacementTimings placementTimings = placements.get(placement);
		if (placementTimings == null) {
			return;
		}
		GroupTimings gt = placementTimings.getGroups().get(group);
		if (gt == null) {
			return;
		}
		// Same create-if-missing rule as slotRequestEnded.
		SlotTimings st = gt.getSlots().get(slot);
		if (st == null) {
			st = new SlotTimings(slot);
			st.markRequestStarted();
			gt.getSlots().put(slot, st);
			return;
		}
		st.markRequestStarted();
	}

	@Override
	public void slotStarted(String placement, String group, String slot) {
		PlacementTimings placementTimings = placements.get(placement);
		if (placementTimings == null) {
			return;
		}
		GroupTimings groupTiming = placementTimings.getGroups().get(group);
		if (groupTiming == null) {
			return;
		}
		SlotTimings timings = groupTiming.getSlots().get(slot);
		// Returns when the slot already exists, so slotRequestStarted followed by slotStarted
		// leaves startTime at 0.
		if (timings != null) {
			return;
		}
		SlotTimings slotTiming = new SlotTimings(slot);
		slotTiming.markStarted();
		groupTiming.getSlots().put(slot, slotTiming);
	}

	/**
	 * Mutable record of one placement request; times are epoch milliseconds and stay 0 until
	 * marked.
	 */
	public static final class PlacementTimings {
		public long endTime;
		public Map<String, GroupTimings> groups = new HashMap<String, ReflectedTimingsReporter.GroupTimings>();
		public long startTime;
		public final String name;

		public PlacementTimings(String name) {
			this.name = name;
		}

		public long getEndTime() {
			return endTime;
		}

		public Map<String, GroupTimings> getGroups() {
			return groups;
		}

		public long getStartTime() {
			return startTime;
		}

		public void markEnded() {
			// Each mark overwrites the previous value, so the last call wins; a duration is
			// endTime minus startTime, e.g. 1500 - 1000 = 500 ms.
			endTime = System.currentTimeMillis();
		}

		public void markStarted() {
			startTime = System.currentTimeMillis();
		}
	}

	/**
	 * The same start/end bookkeeping one level down, holding its slots by name.
	 */
	public static final class GroupTimings {
		public long endTime;
		public final String name;
		public Map<String, SlotTimings> slots = new HashMap<String, ReflectedTimingsReporter.SlotTimings>();
		public long startTime;

		public GroupTimings(String name) {
			this.name = name;
		}

		public long getEndTime() {
			return endTime;
		}

		public String getName() {
			return name;
		}

		public long getStartTime() {
			return startTime;
		}

		public Map<String, SlotTimings> getSlots() {
			return slots;
		}

		public void markEnded() {
			endTime = System.currentTimeMillis();
		}

		public void markStarted() {
			startTime = System.currentTimeMillis();
		}

	}

	/**
	 * Tracks two intervals per slot, the overall start/end and the request start/end, plus the
	 * parameter maps given before and after the request.
	 */
	public static final class SlotTimings {
		public Map<String, String> afterParams = new HashMap<String, String>();
		public Map<String, String> beforeParams = new HashMap<String, String>();
		public long endTime;
		public final String name;
		public long requestEndTime;
		public long requestStartTime;
		public long startTime;

		public SlotTimings(String name) {
			this.name = name;
		}

		public long getEndTime() {
			return endTime;
		}

		public String getName() {
			return name;
		}

		public long getRequestEndTime() {
			return requestEndTime;
		}

		public long getRequestStartTime() {
			return requestStartTime;
		}

		public long getStartTime() {
			return startTime;
		}

		public void markEnded() {
			endTime = System.currentTimeMillis();
		}

		public void markRequestEnded() {
			requestEndTime = System.currentTimeMillis();
		}

		public void markRequestStarted() {
			requestStartTime = System.currentTimeMillis();
		}

		public void markStarted() {
			startTime = System.currentTimeMillis();

		}

		public void setParamsAfterRequest(Map<String, String> params) {
			afterParams = params;
		}

		public void setParamsBeforeRequest(Map<String, String> params) {
			beforeParams = params;
		}

	}
}
