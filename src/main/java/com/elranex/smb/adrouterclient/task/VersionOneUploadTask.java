package com.elranex.smb.adrouterclient.task;

/**
 * The firmware upload for version-one routers; it sends the same request as UploadFirmwareTask.
 */
public class VersionOneUploadTask extends UploadFirmwareTask {
}
