/*
 * Lists the two HTTP verbs a RequestSettings can carry.
 */
package com.elranex.smb.adrouterclient.cache;

public enum  HttpMethod {
    GET,POST
}
