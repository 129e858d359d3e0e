// Stand-in for the Getui push SDK's command result; the app only receives it as a type.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
