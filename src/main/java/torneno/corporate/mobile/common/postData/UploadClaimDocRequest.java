/*
 * Uploads a claim document together with the patient name and admission date as document form
 * data, then reports the outcome. uploadDocument builds the two-field map, reads the stored access
 * token, configures a document-type request, switches to a Uri source when isUri is set, and
 * starts the request. OnHttpRequestCompleted parses the reply into a CommonResponseDTO. On success
 * it passes the file name from UploadDocDetailsFragment and the server's result to the listener.
 */
package torneno.corporate.mobile.common.postData;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import torneno.corporate.mobile.common.Utils.AppConstants;
import torneno.corporate.mobile.common.Utils.AsyncHttpRequest;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.common.Utils.JsonParser;
import torneno.corporate.mobile.common.Utils.ServiceAPI;
import torneno.corporate.mobile.common.Utils.Utilities;
import torneno.corporate.mobile.common.Utils.Utilities.MESSAGE_TYPE;
import torneno.corporate.mobile.common.listeners.IHttpRequestCompletedListener;
import torneno.corporate.mobile.common.listeners.OnUploadDocumentListener;
import torneno.corporate.mobile.common.responseDTO.CommonResponseDTO;
import torneno.corporate.mobile.postlogin.fragments.UploadDocDetailsFragment;

public class UploadClaimDocRequest implements IHttpRequestCompletedListener {

	private AsyncHttpRequest httpRequest;
	private Context mContext;
	private OnUploadDocumentListener listener;
	File imageFile;

	public UploadClaimDocRequest(Context context) {
		this.mContext = context;
	}

	public void setUploadDoneListener(OnUploadDocumentListener uploadDocListener) {
		listener = uploadDocListener;
	}

	/**
	 * There is no try block here, so an exception while building or starting the request reaches
	 * the caller. The patNo argument is sent under the PatientName key.
	 */
	public void uploadDocument(String patNo, String doa, File imageFile, boolean isUri, Uri uri) {
		this.imageFile = imageFile;

		Map<String, String> data = new HashMap<String, String>(2);
		data.put("PatientName", patNo);
		data.put("DateOfAdmission", doa);

		// The token is read from preferences on every call rather than passed in.
		String accessToken = Utilities.getPrefTokenInfo(mContext);

			httpRequest = new AsyncHttpRequest(
					ServiceAPI.UPLOAD_CLAIM_DOCUMENT_URL, mContext, this, true);

			httpRequest.addGetHeader(AppConstants.TOKEN + accessToken);
			httpRequest.setWaitMessage("Sending Your Details....");
			httpRequest.setTypeDocument();
			// The Uri is used only when isUri is true; imageFile is still handed to
			// addDocumentPostData either way.
			if(isUri){
				httpRequest.setDriveFile(isUri, uri);
			}
			httpRequest.addDocumentPostData(data, imageFile);
			httpRequest.execute();

	}

	@Override
	public void OnHttpRequestCompleted(String strRespose) {
		try {
			Log.i("Response:", strRespose);
			if (strRespose != null) {

				if (strRespose.equals("No network available")) {
					Utilities.ShowMessage(mContext, strRespose,
							MESSAGE_TYPE.ERROR);
				} else {

					if (strRespose != null && strRespose.length() > 0) {

						JsonParser<CommonResponseDTO> jsonParser = new JsonParser<CommonResponseDTO>(
								strRespose);

						Type token = new TypeToken<CommonResponseDTO>() {}.getType();
						CommonResponseDTO respResult = jsonParser
								.parseResponse(token);
						if (respResult.isState()) {
							// Success
							listener.onClaimDocumentUpload(UploadDocDetailsFragment.getCurrentFileName(), respResult.getResult());
							// This return keeps the success path from reaching the generic error
							// message below.
							return;
						}
						// Failed
						Utilities.ShowMessage(mContext,
								respResult.getErrorMessage(),
								MESSAGE_TYPE.ERROR);
						listener.onClaimDocumentError();
					}
				}
			}
			// Every path except success reaches this line. That covers a rejection (after its
			// message and error callback), the no-network text, and a null or empty reply, so a
			// rejection shows two messages.
			Utilities.ShowMessage(mContext, "Server Error!", MESSAGE_TYPE.ERROR);

		} catch (Exception e) {
			FileLog.e(mContext.getClass().getName(), e);
		}
	}

	@Override
	public void OnHttpRequestError() {
		Utilities.ShowMessage(mContext, "Server Error!", MESSAGE_TYPE.ERROR);
		// The listener must be set before a reply or error arrives, since both error paths call it
		// directly.
		listener.onClaimDocumentError();
	}
}
