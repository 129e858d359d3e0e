/*
 * Runs the push SDK's PushService unchanged under an app-owned class.
 */
package com.evrebex.rekan.services;

import com.igexin.sdk.PushService;

public class MyPushService extends PushService {
}
