/*
 * Downloads a file from a URL into a folder on external storage while a progress dialog blocks the
 * screen, then opens it with an app that handles its type. execute is called with the URL as its
 * first argument, and doInBackground saves that URL in urlString. getFileName and getTypeFromURL
 * later read urlString, so showPdf works only after doInBackground has run. Both the file name and
 * the MIME type are derived from the URL text.
 */
package torneno.corporate.mobile.common.postData;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;

import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.Utilities;

public class DownloadFileFromURL extends AsyncTask<String, String, String>
{
	private Context mContext;
	private ProgressDialog Dialog;
	/**
	 * Set in doInBackground and null until then.
	 */
	String urlString;
	
	public DownloadFileFromURL(Context c)
	{
		mContext = c;
		Dialog = new ProgressDialog(mContext);
	}

	@Override
	protected String doInBackground(String... fileURL) 
	{
		try
		{
			urlString = fileURL[0];
			
			InputStream in = null;
            URL url = null;  
            url = new URL(fileURL[0]);
            
            File mediDocFolder = new File(Environment.getExternalStorageDirectory(), AppConstants.MEDI_DOC_FOLDER);
			
			//If folder doesn't exist create new
			if (!mediDocFolder.exists())
				mediDocFolder.mkdirs();     

    	    // The name comes from getFileName, which showPdf also calls, so both point at the same
    	    // file.
    	    File outputFile = new File(mediDocFolder, getFileName());
            HttpURLConnection urlConnection = null;
            FileOutputStream out = null;
            try
            {
	            urlConnection = (HttpURLConnection) url.openConnection();
	            urlConnection.connect();  
	
	            in = urlConnection.getInputStream();  
	            out = new FileOutputStream(outputFile); 
	            int aRead=0;
	            // Copies in 1 MiB chunks; read returns -1 at the end of the stream, which ends the
	            // loop.
	            byte[] bytesBuffer = new byte[1024*1024];
	            while ((aRead = in.read(bytesBuffer)) > 0) 
	            {
	              out.write(bytesBuffer, 0, aRead);
	            }
	            
	            out.close();
            }
            catch(Exception e) 
            {
            	// A failure while connecting or copying is logged here and the method still
            	// returns an empty string, so onPostExecute still tries to open whatever file
            	// exists.
            	FileLog.e("PDF Save", e);  
            }
            finally
            {
            	// closeQuietly ignores null streams and close errors, so it does no harm that out
            	// may already be closed.
            	IOUtils.closeQuietly(out);
            	IOUtils.closeQuietly(in);
            	if (urlConnection != null)
            		urlConnection.disconnect();
            }
			return "";
		}
		catch(Exception e) 
		{
			FileLog.e(mContext.getClass().getName(), e);
		}
		// null is returned only when the outer setup fails, for example on a malformed URL or a
		// missing argument, and onPostExecute then skips opening the file.
		return null;
	}
	
	public void showPdf() {
		try {
			File file = null;

			File mediDocFolder = new File(Environment.getExternalStorageDirectory(), AppConstants.MEDI_DOC_FOLDER);
			// If the folder is missing, the file is looked up at the storage root instead.
			if (mediDocFolder.exists()) {
				file = new File(mediDocFolder, getFileName());
			} else {
				file = new File(Environment.getExternalStorageDirectory() + "/" + getFileName());
			}

			try
			{
				if (file.exists()) {
					Uri filePath = Uri.fromFile(file);

					// Newer releases get a content URI through FileProvider with a read grant,
					// which the viewer app needs to open the file; older releases get a plain file
					// URI.
					if (Utilities.isAboveNougat()) {
						Uri photoURI = FileProvider.getUriForFile(mContext,
								"torneno.corporate.mobile.fileprovider",
								file);


						Intent i = new Intent();
						i.setAction(Intent.ACTION_VIEW);

						// Any extension other than pdf, xls or xlsx gives an empty type.
						i.setDataAndType(photoURI, getTypeFromURL());

						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);

						mContext.startActivity(i);
					} else {
						Intent i = new Intent();
						i.setAction(Intent.ACTION_VIEW);

						i.setDataAndType(filePath, getTypeFromURL());

						mContext.startActivity(i);
					}
				} else {
					Toast.makeText(mContext, "Not able to find downloaded file", Toast.LENGTH_LONG).show();
				}
			}
			catch (ActivityNotFoundException e)
			{
				Toast.makeText(mContext, "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
			}
		}
		catch(Exception e)
		{
			FileLog.e(mContext.getClass().getName(), e);
		}
	}
	
	@Override
    protected void onPreExecute() 
	{
        Dialog.setMessage("Downloading...");
        // The user cannot dismiss the dialog, so it stays until onPostExecute dismisses it.
        Dialog.setCancelable(false);
        Dialog.setCanceledOnTouchOutside(false);
        Dialog.show();
    }

	@Override
	protected void onPostExecute(String result)
	{
		Dialog.dismiss();
		if(result != null)
		{
			showPdf();
		}
		super.onPostExecute(result);
	}
	
	/**
	 * Builds the name from the last 10 characters of the URL, within its last path segment. For
	 * example, "…/card_12345.pdf" gives "_12345" plus ".pdf", which is "_12345.pdf", and
	 * "…/docs/a.pdf" gives "a.pdf". A URL with no dot throws.
	 */
	private String getFileName()
	{
		String ext[] = urlString.substring(Math.max(urlString.length() - 10, urlString.lastIndexOf("/") + 1)).split("\\.");
		String strExtension = urlString.substring(urlString.lastIndexOf("."));
		String strFileName = ext[0] + strExtension;
		return Utilities.getString(strFileName);
	}

	private String getTypeFromURL()
	{
		// The extension is the text after the last dot; with no dot the whole URL is tested and
		// the type stays empty. Example: ".../card.XLSX" gives "XLSX", which matches ignoring case
		// and yields "application/vnd.ms-excel".
		String strType = "";
		String strExtension = urlString.substring(urlString.lastIndexOf(".") + 1);
		Log.e("extension: ", strExtension);

		if(strExtension.equalsIgnoreCase("pdf"))
		{
			strType = "application/pdf";
		}
		else if(strExtension.equalsIgnoreCase("xls") || strExtension.equalsIgnoreCase("xlsx"))
		{
			strType = "application/vnd.ms-excel";
		}
		return strType;
	}
}
