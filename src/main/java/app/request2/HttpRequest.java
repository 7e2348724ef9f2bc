/*
 * Holds a URL and post body for one HTTP call. It always reports POST as its method and null
 * headers, since neither is changed after construction.
 */
package app.request2;

import com.unionpay.utils.j_2;

import java.net.URL;
import java.util.HashMap;

public final class HttpRequest
{
	private int method;
	private String url;
	private HashMap headers;
	private String postData;

	public HttpRequest(String url)
	{
		this.method = 1;

		this.url = url;
		this.headers = null;
	}

	public final URL buildUrl()
	{
		// A malformed URL is swallowed and null is returned, so callers must check for null.
		URL realUrl = null;
		try
		{
			realUrl = new URL(url);
			return realUrl;
		}
		catch (Exception e)
		{

		}
		return realUrl;
	}
	
	public final void setPostData(String postData)
	{
		j_2.c("uppay", "encrypt postData: "+ postData);
		// A null body is ignored, and any earlier body is kept.
		if (postData != null)
		{
			postData.getBytes();
			this.postData = postData;
		}
	}
	
	public final String getMethod()
	{
		if(method == 1) {
			return "POST";
		}
		return "GET";
	}
	
	public final String getPostData()
	{
		return postData;
	}
	
	public final HashMap getHeaders()
	{
		return headers;
	}
}
