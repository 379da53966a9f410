/*
 * Callback a finished process calls with its status code and a message.
 */
package com.dalvorio.Utils;

public interface DalvorioListener
{
	void onProcessFinish(String statusCode, String message);
}
