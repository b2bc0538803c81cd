/*
 * Defines the error type carrying an integer code, built through a chain of private constructors
 * that log the call, time it with StartTimeStats and check with DexBridge whether the com.adincube
 * SDK is enabled. The public constructor opens the chain and closes the measure once the chain
 * returns. Only when the SDK is enabled do the real message and code get stored. getErrorCode
 * applies the same check before it reads the stored code.
 */
package com.ogury.core;

import com.ogury.cm.accbb;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class OguryError extends Exception
{
  public OguryError(int errorCode, String message) {
    // Arguments to this(...) are evaluated before the chained constructor runs, so logExecution
    // logs and fetches the stats singleton first; its return type is what routes the call to the
    // StartTimeStats overload. stopMeasure runs only after the whole chain, including super, has
    // returned.
    this(errorCode, message, logExecution());
    StartTimeStats.getInstance().stopMeasure("Lcom/ogury/core/OguryError;-><init>(ILjava/lang/String;)V");
  }

  private OguryError(int errorCode, String message, StartTimeStats stats) {
    // startMeasureIfEnabled returns a boolean, which selects the boolean overload and, when the
    // SDK is enabled, opens the measure that the public constructor later stops.
    this(errorCode, message, startMeasureIfEnabled());
  }

  // When the SDK is disabled the message is replaced and the error code stays 0.
  private OguryError(int errorCode, String message, boolean sdkEnabled) {
    super(sdkEnabled ? checkMessage(message) : "SafeDK: SDK com.adincube has been disabled");
    if (sdkEnabled)
      this.errorCode = errorCode;
  }

  private static StartTimeStats logExecution()
	{
		Logger.d("AdinCube|SafeDK: Execution> Lcom/ogury/core/OguryError;-><init>(ILjava/lang/String;)V");
		return StartTimeStats.getInstance();
	}

  private static boolean startMeasureIfEnabled()
	{
		Logger.d("AdinCube|SafeDK: Execution> Lcom/ogury/core/OguryError;-><init>(ILjava/lang/String;)V");
		return DexBridge.startMeasureIfSDKEnabled("com.adincube|Lcom/ogury/core/OguryError;-><init>(ILjava/lang/String;)V");
	}

  private static String checkMessage(String message)
	{
		// The message passes through accbb.b, labelled "message", before it is handed to
		// Exception.
		accbb.b(message, "message");
		return message;
	}

	public final int getErrorCode()
	{
		Logger.d("AdinCube|SafeDK: Execution> Lcom/ogury/core/OguryError;->getErrorCode()I");
		// A disabled SDK yields 0 without reading the field or opening a measure.
		if(!DexBridge.isSDKEnabled("com.adincube"))
			return 0;
		
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.adincube", "Lcom/ogury/core/OguryError;->getErrorCode()I");
		// readErrorCode is public and untimed, so calling it directly skips both the enabled check
		// and the measurement.
		int code = readErrorCode();
		instance.stopMeasure("Lcom/ogury/core/OguryError;->getErrorCode()I");
		return code;
	}

	public int readErrorCode()
	{
		return errorCode;
	}
	
	private int errorCode;
}
