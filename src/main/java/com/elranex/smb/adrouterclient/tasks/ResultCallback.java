/*
 * Receives a task's result as Object; callers cast it to the expected type.
 */
package com.elranex.smb.adrouterclient.tasks;

public abstract class ResultCallback  {
	abstract public void onResult(Object obj);
}
