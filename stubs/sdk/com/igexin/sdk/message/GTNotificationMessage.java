// Stand-in for the Getui push SDK's notification message; the app only receives it as a type.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
