/*
 * Shows the household members of the tracked device as a list. onCreate finds four views. Each
 * onStart then shows a loading dialog the user cannot cancel, makes the list visible and hides the
 * three message views, and sends an asynchronous request keyed by the device id from the tracking
 * service. The callback hides the dialog and shows one of four results: the filled list, a
 * no-members message, a device-not-found message for any non-200 status, or a network error
 * message. Because the request is sent from onStart, coming back to the screen sends it again.
 */
package com.soltenix.mobilemonitor.ui.householdmembers

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.soltenix.mobilemonitor.R
import com.soltenix.mobilemonitor.networking.RetrofitManager
import com.soltenix.mobilemonitor.networking.interfaces.HouseholdMemberService
import com.soltenix.mobilemonitor.networking.models.HouseholdMemberResponse
import com.soltenix.mobilemonitor.ui.BaseActivity
import com.soltenix.mobilemonitor.ui.UiUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HouseholdMembersActivity : BaseActivity() {

    private val retrofit = RetrofitManager(this)

    private var householdMembersList : RecyclerView? = null
    private var noHouseholdMembersText : TextView? = null
    private var errorHouseholdRequestText : TextView? = null
    private var deviceIdNotFoundText : TextView? = null

    private var dialog: AlertDialog? = null

    private var _api: HouseholdMemberService? = null

    /**
     * Created on first use and then reused. The setter lets callers replace the service, for
     * example with a substitute in tests.
     */
    var api: HouseholdMemberService
        get() {
            if (_api == null) {
                _api = retrofit.householdMemberService()
            }
            // Covers the case where another thread sets _api to null between the check and the
            // return.
            return _api ?: throw AssertionError("Set to null by another thread")
        }
        set(value) {
            _api = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.householdmember_layout)

        householdMembersList = findViewById(R.id.recyclerView)
        noHouseholdMembersText = findViewById(R.id.noMembersText)
        errorHouseholdRequestText = findViewById(R.id.errorRetrievingText)
        deviceIdNotFoundText = findViewById(R.id.deviceIdNotFoundText)

        UiUtils.setActionBar(this)
    }

    override fun onStart() {
        super.onStart()
        performHouseholdRequest()
    }

    override fun onPause() {
        super.onPause()
        // Dismisses the dialog so it is not left attached to the window after the activity leaves
        // the foreground. If the request is still running, its callback only hides an already
        // dismissed dialog.
        dialog?.dismiss()
    }

    private fun performHouseholdRequest() {
        // Each call builds a new dialog and overwrites the stored reference, so onPause and the
        // callback act only on the newest one.
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setView(R.layout.layout_new_loading_progressbar)
        dialog = builder.create()
        dialog?.show()

        householdMembersList?.visibility = View.VISIBLE
        noHouseholdMembersText?.visibility = View.GONE
        errorHouseholdRequestText?.visibility = View.GONE
        deviceIdNotFoundText?.visibility = View.GONE

        // Falls back to an empty string when the tracking service is not connected or has no
        // tracking info. The request is sent either way.
        api.getHouseholdMembers(mTrackingService?.trackingInfo?.deviceId ?: "").enqueue(object :
            Callback<HouseholdMemberResponse> {

            override fun onResponse(call: Call<HouseholdMemberResponse>, response: Response<HouseholdMemberResponse>) {
                dialog?.hide()
                // Only 200 counts as success. For example, 404 or 500 shows deviceIdNotFoundText.
                // A 200 with a null body changes nothing, which leaves the list visible but empty.
                if (response.code() == 200) {
                    response.body()?.let {
                        // An empty member list hides the list and shows the no-members text
                        // instead of an empty view.
                        if (it.members.size > 0) {
                            generateDataList(it)
                        } else {
                            householdMembersList?.visibility = View.GONE
                            noHouseholdMembersText?.visibility = View.VISIBLE
                        }
                    }
                } else {
                    householdMembersList?.visibility = View.GONE
                    deviceIdNotFoundText?.visibility = View.VISIBLE
                }
            }

            // Retrofit calls this when no HTTP response arrives or the response cannot be read.
            // These cases show the generic error text rather than the device-not-found text.
            override fun onFailure(call: Call<HouseholdMemberResponse>, t: Throwable) {
                dialog?.hide()
                householdMembersList?.visibility = View.GONE
                errorHouseholdRequestText?.visibility = View.VISIBLE
            }
        })


    }

    /**
     * Finds the RecyclerView again by id, which is the same view held in householdMembersList.
     * Setting a new adapter replaces the one from an earlier onStart, so the list shows only the
     * latest response.
     */
    private fun generateDataList(householdMemberResponse: HouseholdMemberResponse){
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = HouseholdMembersAdapter(householdMemberResponse, this)
    }
}
