/*
 * Defines the callback `ZipUnpack` calls once it has finished unpacking.
 */
package sama.framework.utils.zip;

/**
 * Told when a zip has been unpacked; resultCode is ZipUnpack.RESULT_OK or ZipUnpack.RESULT_ERROR.
 */
public abstract class ZipUnpackHandler {

	public abstract void onAfterUnzip(int resultCode);
}
