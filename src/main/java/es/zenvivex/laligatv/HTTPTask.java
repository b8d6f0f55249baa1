/*
 * Runs one backend request for a TASK off the main thread and delivers the parsed JSON object, or
 * null, to a Callback on the UI thread. The URL is BACKEND followed by the task. The first
 * parameter list is sent as a query string for GET, which is the default, or as a form body for
 * POST. Tasks in the cachable set are looked up in HTTPCache first, keyed by task plus encoded
 * parameters. A successful response is stored there, so repeated requests within the cache
 * lifetime skip the network.
 */
package es.zenvivex.laligatv;

import static es.zenvivex.laligatv.Constants.BACKEND;

import android.os.AsyncTask;
import android.util.Log;

import es.zenvivex.laligatv.Constants.TASK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class HTTPTask extends AsyncTask<List<NameValuePair>, String, JSONObject> {
	
	public interface Callback {
		void onDataReceived(JSONObject response);
	}
	
	private Constants.TASK task;
	private Callback callback;
	private String url;
	private Boolean get;
	
	/**
	 * Only these tasks are cached, and any other task always goes to the network.
	 */
	public static final Set<Constants.TASK> cachable;
	static {
		cachable = new HashSet<Constants.TASK>();
		cachable.add(TASK.LISTAR_PORTADA);
		cachable.add(TASK.LISTAR_RESUMENES);
		cachable.add(TASK.LISTAR_EXTRAS);
		cachable.add(TASK.LISTAR_PROGRAMAS);
		cachable.add(TASK.LISTAR_EQUIPO);
		cachable.add(TASK.LISTAR_DIRECTOS);
		cachable.add(TASK.LISTAR_JORNADA_ACTUAL);
		cachable.add(TASK.LISTAR_VERSION_ACTUAL);
		cachable.add(TASK.LISTAR_EQUIPOS);
		cachable.add(TASK.LISTAR_DOS_COMPETICIONES);
	}
	
	public HTTPTask(TASK task, Callback callback) {
		this(task, true, callback);
	}
	
	public HTTPTask(TASK task, Boolean get, Callback callback) {
		this.task = task;
		this.url = BACKEND + task;
		this.callback = callback;
		this.get = get;
	}
	
	
	private void putCache(TASK task, List<NameValuePair>[] nameValuePairs, JSONObject json) {
		if (cachable.contains(task)) {
			String source = task.toString();
			if (nameValuePairs != null) {
				// The key is the task's string form followed by the encoded parameters, so
				// parameters id=5 and p=2 append "id=5&p=2&". The choice of GET or POST is not
				// part of the key.
				String params = encodeURLParams(nameValuePairs[0]);
				source = source + params;
			}
			HTTPCache.put(source, json);
		}
	}
	
	private JSONObject checkCache(TASK task, List<NameValuePair>[] nameValuePairs) {
		JSONObject json = null;
		if (cachable.contains(task)) {
			String source = task.toString();
			if (nameValuePairs != null) {
				String params = encodeURLParams(nameValuePairs[0]);
				source = source + params;
			}
			json = HTTPCache.get(source);
		}
		return json;	
	}

	@Override
	protected JSONObject doInBackground(List<NameValuePair>... nameValuePairs) {
		// A cache hit returns at once without any network access.
		JSONObject json = checkCache(this.task, nameValuePairs);
		if (json == null) {
			Log.v("HTTPTask", "task: " + this.task);
			HttpClient httpclient = new DefaultHttpClient();
			try {
				HttpUriRequest request;
				if (this.get) {
					// Callers must pass at least one parameter list, even an empty one, because
					// element 0 is read for both GET and POST.
					String params = this.encodeURLParams(nameValuePairs[0]);
					String url = this.url + "?" + params;
					request = new HttpGet(url);
				} else {
					HttpPost post = new HttpPost(this.url);
					post.setEntity(new UrlEncodedFormEntity(nameValuePairs[0]));
					request = post;
				}
				HttpResponse response = httpclient.execute(request);
				try {
					json = getJSON(response);
					// Reached only when the body parsed as a JSON object. A parse failure leaves
					// json null and nothing is cached.
					putCache(task, nameValuePairs, json);
				} catch(Exception e) {
					e.printStackTrace();
				}
				
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} finally {
				// Shutting down releases this client's connections whichever path was taken.
				httpclient.getConnectionManager().shutdown();
			}
		}
		return json;
	}

	/**
	 * Builds name=value pairs, each followed by '&', so [a=1, b=2] becomes "a=1&b=2&" and an empty
	 * list gives "".
	 */
	private String encodeURLParams(List<NameValuePair> params) {
		String ret = "";
		for (NameValuePair nameValuePair: params) {
			ret += nameValuePair.getName() + "=" + nameValuePair.getValue() + "&";
		}
		return ret;
	}
	
	private JSONObject getJSON(HttpResponse response) throws UnsupportedEncodingException, IllegalStateException, IOException, JSONException {
		
			
		if (response==null) return null;
		// Reads the whole body as UTF-8, line by line, then parses it as one JSON object. A JSON
		// array or a non-JSON body throws JSONException.
		BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
		StringBuilder builder = new StringBuilder();
		for (String line = null; (line = reader.readLine()) != null;) {
			builder.append(line).append("\n");
		}
		String json = builder.toString();
		return new JSONObject(json);
	}

	
	@Override
	protected void onPostExecute(JSONObject json) {
		callback.onDataReceived(json);
	}
	
	@Override
	protected void onCancelled() {
	}
	
}
