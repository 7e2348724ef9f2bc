/*
 * Keeps a last-in-first-out stack of WebViewWindow objects; closeAll calls c() on each window,
 * bottom first in Stack's iteration order, then empties the stack.
 */
package dialog2;

import com.alipay.sdk.widget.WebViewWindow;

import java.util.Iterator;
import java.util.Stack;

public class WebViewStack
{
  private Stack<WebViewWindow> windows = new Stack<>();

  public WebViewWindow pop()
  {
    // Stack.pop throws EmptyStackException when nothing is held, so callers check hasNoWindows
    // first.
    return this.windows.pop();
  }

  public void push(WebViewWindow window)
  {
    this.windows.push(window);
  }

  public boolean hasNoWindows()
  {
    return this.windows.isEmpty();
  }

  public void closeAll()
  {
    if (hasNoWindows())
      return;
    Iterator<WebViewWindow> iterator = this.windows.iterator();
    while (iterator.hasNext())
      iterator.next().c();
    this.windows.clear();
  }
}
