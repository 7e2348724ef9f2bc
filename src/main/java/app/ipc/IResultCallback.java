/*
 * Declares no methods and only gives result callbacks Android's IInterface type.
 */
package app.ipc;

import android.os.IInterface;

public abstract interface IResultCallback extends IInterface
{
}
