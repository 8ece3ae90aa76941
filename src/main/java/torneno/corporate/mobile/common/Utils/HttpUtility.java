/*
 * Builds and sends one HTTP request over an HttpURLConnection created in the constructor, so each
 * instance serves a single call. The caller first adds an Authorization value, form pairs or a
 * content stream, then calls the GET, form POST or multipart upload method; each of these
 * disconnects in finally. Relative paths are joined to the service base URL, and URLs containing
 * "token" skip gzip both when requesting and when reading. Each request method returns the body
 * only for status 200; otherwise it returns null, or "401" for an unauthorized GET.
 */
package torneno.corporate.mobile.common.Utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import torneno.corporate.mobile.common.CustomizeException.MediCorporateException;
import torneno.corporate.mobile.postlogin.fragments.UploadDocDetailsFragment;

import org.apache.commons.io.IOUtils;
import org.apache.http.NameValuePair;

public class HttpUtility {
	private HttpURLConnection httpURLConnection;
	private List<NameValuePair> nameValuePairs;
	private String header;
	private String _urlString = "";
    Context mContext;

    Uri uri;
    InputStream driveInputStream;

    public HttpUtility(String urlString, Context context) {
		try{
            mContext = context;
			// Only URLs containing the payment gateway's domain are used as given. Every other
			// argument is treated as a path under URL_BASE, so callers pass, for example,
			// GET_TOKEN rather than a full address.
			urlString = urlString.contains("payu.in") ? urlString : ServiceAPI.URL_BASE + urlString;
			_urlString = urlString;
			URL url = new URL(urlString);
			// openConnection only creates the connection object; nothing is sent until a request
			// method asks for the response code or the output stream.
			httpURLConnection = (HttpURLConnection) url.openConnection();
 			httpURLConnection.setDoInput(true);
 			nameValuePairs = new ArrayList<NameValuePair>();
            // This check must agree with readResponse, which gzip-decodes every response whose URL
            // lacks "token".
            if (!urlString.contains("token"))
                httpURLConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
 			// The password change carries the passwords in its path, so only its endpoint is logged.
 			Log.i("URL*******:", urlString.contains(ServiceAPI.CHANGE_PASSWORD_URL) ? ServiceAPI.CHANGE_PASSWORD_URL : urlString);
		}
		catch (Exception ex) {
			// On a malformed URL or a failure to open, the error is only logged and the connection
			// and pair list stay null, so later calls fail.
			FileLog.e(getClass().getName(), ex);
		}
	}

	public void addNameValuePairs(NameValuePair nvp) { nameValuePairs.add(nvp);}

	/**
	 * Both header setters write the same field, which is sent as the Authorization value; the last
	 * call wins.
	 */
	public void addGetHeader(String getHeader) { this.header = getHeader; }

	public void addPostHeader(String postHeader) { this.header = postHeader; }

    public void setDriveInputStream(Uri uri){
        try {
            this.uri = uri;
            // A failure to open is logged and leaves the stream null. doPostDocumentRequest then
            // fails instead of sending an empty file part.
            this.driveInputStream = mContext.getContentResolver().openInputStream(uri);
        }
        catch(FileNotFoundException exc){
            FileLog.e(getClass().getName(), exc);
        }
    }

    public String doGetRequest() throws MediCorporateException {
        String resultStr = null;
        int respCode = 0;

		try {
			// Without a header the method is left at the connection default, which is GET.
			if (header != null && header.length() > 0) {
				httpURLConnection.setRequestMethod("GET");
				httpURLConnection.setRequestProperty("Authorization", header);
			}

            // For a status of 400 or above, getInputStream throws and the finally block discards
            // that exception. For example, a 500 reply returns null and a 401 returns "401"
            // instead of throwing.
            respCode = httpURLConnection.getResponseCode();
			InputStream httpResponseStream = new BufferedInputStream(httpURLConnection.getInputStream());
			resultStr = readResponse(httpResponseStream);

            Log.v("Resp", respCode + " --- " + resultStr);

			httpResponseStream.close();
		} catch (IOException ioExc) {
			FileLog.e(getClass().getName(), ioExc);
			ioExc.getMessage();
            throw new MediCorporateException("Http IO Exception...");
        } catch (Exception ex) {
            FileLog.e(getClass().getName(), ex);
			throw new MediCorporateException("Http Error...");
		} finally {
			httpURLConnection.disconnect();
			// Any status other than 200 overrides the result and a pending error
            if (respCode == 401)
                return respCode + "";
            else if (respCode != 200)
                return null;
		}

         return resultStr;
	}

	public String doPostRequest() throws MediCorporateException {
		OutputStream postStream = null;

        int respCode = 0;
        String resultStr = null;

		try {
			httpURLConnection.setRequestMethod("POST");

			httpURLConnection.setDoOutput(true);
			httpURLConnection.addRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			if (header != null && header.length() > 0) {
 				httpURLConnection.addRequestProperty("Authorization", header);
 			}
			postStream = new BufferedOutputStream(httpURLConnection.getOutputStream());
			// A post with no form pairs makes writePostMethod throw before any status is read.
			// respCode then stays 0, and finally returns null instead of the exception.
			writePostMethod(postStream);
			
			InputStream httpResponseStream = null;
			respCode = httpURLConnection.getResponseCode();
            Log.v("respCode", respCode + "");
			// A 400 body is read from the error stream because getInputStream would throw for it.
			if (respCode != 400) {
				httpResponseStream = new BufferedInputStream(httpURLConnection.getInputStream());
			}
			else {
				httpResponseStream = new BufferedInputStream(httpURLConnection.getErrorStream());
			}

            resultStr = readResponse(httpResponseStream);
			httpResponseStream.close();
			postStream.close();
		}
		catch (Exception ex) {
			FileLog.e(getClass().getName(), ex);
            throw new MediCorporateException("Http Error");
        } finally {
			httpURLConnection.disconnect();
			// Any status other than 200 overrides the result and a pending error
            if (respCode != 200)
                return null;
		}
        return resultStr;
	}

    public String doPostDocumentRequest(Map<String, String> parmas, File imageFile, boolean driveFile) throws MediCorporateException {

        int respCode = 0;
        String resultStr = null;
        DataOutputStream outputStream = null;
        String lineEnd = "\r\n";
        String twoHyphens = "--";
        // The boundary is the current time in milliseconds after four asterisks, so it changes on
        // each call. Under the multipart format it must not occur inside the uploaded data.
        String boundary =  "****"+Long.toString(System.currentTimeMillis());;
        int bytesRead, bytesAvailable, bufferSize;
        byte[] buffer;
        // Caps each local-file read at 1 MiB (1,048,576 bytes).
        int maxBufferSize = 1 * 1024 * 1024;

        try {
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);

            if (header != null && header.length() > 0) {
                httpURLConnection.addRequestProperty("Authorization", header);
            }

            // Multipart request headers
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("User-Agent", "Android Multipart HTTP Client 1.0");
            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary="+boundary);


            outputStream = new DataOutputStream(httpURLConnection.getOutputStream());

            //Set form Params
            for(Iterator<String> iter = parmas.keySet().iterator(); iter.hasNext();) {
                String key = iter.next();
                String value = parmas.get(key);

                outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                outputStream.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + lineEnd);
                outputStream.writeBytes(lineEnd);
                outputStream.writeBytes(value);
                outputStream.writeBytes(lineEnd);
            }
            //Write file
            outputStream.writeBytes(twoHyphens + boundary + lineEnd);
            // The file part is always named "files". Its filename comes from
            // UploadDocDetailsFragment's static current name, not from imageFile or the URI.
            outputStream.writeBytes("Content-Disposition: form-data; name=\"files\"; filename=\"" + UploadDocDetailsFragment.getCurrentFileName() + "\"" + lineEnd);
            if(!driveFile) {
                outputStream.writeBytes("Content-Type: " + Utilities.getMimeType(mContext, Uri.fromFile(imageFile)) + lineEnd);
            }
            else {
                outputStream.writeBytes("Content-Type: " + Utilities.getMimeType(mContext, uri)+ lineEnd);
            }
            outputStream.writeBytes("Content-Transfer-Encoding: binary" + lineEnd);
            outputStream.writeBytes(lineEnd);

            if(!driveFile) {
                FileInputStream fileInputStream = new FileInputStream(imageFile);

                // Chunk sizes follow available(), capped at 1 MiB. A 2.5 MiB file goes out as 1, 1
                // and 0.5 MiB; then available() is 0, the zero-length read returns 0 and the loop
                // stops.
                bytesAvailable = fileInputStream.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                buffer = new byte[bufferSize];
                bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                while (bytesRead > 0) {
                    outputStream.write(buffer, 0, bytesRead);
                    bufferSize = Math.min(fileInputStream.available(), maxBufferSize);
                    bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                }
            }
            else{
                if(driveInputStream!=null) {
                    // A provider's stream may report nothing available before it is read, so it is
                    // read in full chunks until its end.
                    bufferSize = maxBufferSize;
                    buffer = new byte[bufferSize];
                    bytesRead = driveInputStream.read(buffer, 0, bufferSize);
                    while (bytesRead > 0) {
                        outputStream.write(buffer, 0, bytesRead);
                        bytesRead = driveInputStream.read(buffer, 0, bufferSize);
                    }
                }
                else {
                    throw new FileNotFoundException("Cannot open " + uri);
                }
            }

            // The closing delimiter puts two extra hyphens after the boundary, which marks the end
            // of the part list.
            outputStream.writeBytes(lineEnd);
            outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

            InputStream httpResponseStream = null;
            // Asking for the status sends the buffered body and completes the request.
            respCode = httpURLConnection.getResponseCode();
            Log.v("respCode", respCode + "");
            if (respCode != 400) {
                httpResponseStream = new BufferedInputStream(httpURLConnection.getInputStream());
            }
            else {
                httpResponseStream = new BufferedInputStream(httpURLConnection.getErrorStream());
            }

            resultStr = readResponse(httpResponseStream);
            Log.v("Resp", respCode + " --- " + resultStr);
            httpResponseStream.close();
            outputStream.close();
        }
        catch (Exception ex) {
            FileLog.e(getClass().getName(), ex);
            throw new MediCorporateException("Http Error");
        } finally {
            httpURLConnection.disconnect();
            // Any status other than 200 overrides the result and a pending error
            if (respCode != 200)
                return null;
        }
        return resultStr;
    }

	/**
	 * Joins the pairs as URL-encoded name=value text separated by &, then drops the final &. For
	 * example, (a, "1") and (b, "x y") become a=1&b=x+y. Closing the writer also closes the
	 * connection's output stream.
	 */
	private void writePostMethod(OutputStream outputStream) throws Exception {
		if (nameValuePairs.size() > 0) {
			String data = "";
			for (NameValuePair item : nameValuePairs) {
				data += URLEncoder.encode(item.getName(), "UTF-8") + "=" +
                        URLEncoder.encode(item.getValue(), "UTF-8") + "&";
			}
			data = data.substring(0, data.length() - 1);
		 	BufferedWriter writer =
		 			new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
		 	writer.write(data);
		 	writer.flush();
		 	writer.close();
		}
		else {
			throw new Exception("Cannot use post method with no values to post");
		}
	}
	
	/**
	 * Non-token responses must be gzip data, since they are always read through GZIPInputStream
	 * and decoded with the platform default charset. Token responses are read line by line with
	 * "\n" after every line, including the last; read errors are printed, and whatever was read is
	 * returned.
	 */
	private String readResponse(InputStream inputStream) throws IOException {
		String response = "";
        if (!_urlString.contains("token")) {
            GZIPInputStream s = new GZIPInputStream(inputStream);
            response = IOUtils.toString(s);
        }
		else {
            if (inputStream != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder builder = new StringBuilder();
                String line;
                try {
                    while ((line = reader.readLine()) != null) {
                        builder.append(line + "\n");
                    }
                } catch (IOException cexc) {
                    cexc.printStackTrace();
                } finally {
                    try {
                        reader.close();
                        inputStream.close();
                    } catch (IOException cexX) {
                        cexX.printStackTrace();
                    }
                }

                response = builder.toString();
            }
        }
		return response;
	}
}
