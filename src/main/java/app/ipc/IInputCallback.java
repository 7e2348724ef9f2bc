/*
 * Empty Binder interface type with no methods, extending IInterface for IPC.
 */
package app.ipc;

import android.os.IInterface;

public abstract interface IInputCallback extends IInterface
{
}
