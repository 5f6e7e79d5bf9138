/*
 * Downloads a named PDF and shows it, with a spinner tinted in the host's brand color until the
 * download ends. The host activity must implement BaseContract, which supplies both that color and
 * the FileRepository. The file name and title arrive as arguments set by newInstance. The download
 * starts in onViewCreated, and its result is written to a local file and loaded into the PDF view.
 * The job is cancelled in onDestroyView.
 */
package com.ralvevex.app13381.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.base.BaseContract
import com.ralvevex.app13381.component.network.repository.FileRepository
import com.ralvevex.app13381.util.saveResponseToFile
import com.github.barteksc.pdfviewer.PDFView
import com.github.rahatarmanahmed.cpv.CircularProgressView
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.io.File

class PdfViewFragment : Fragment() {
    private lateinit var menuController: BaseContract
    private lateinit var fileRepository: FileRepository
    private var downloadFileJob: Job? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity does not implement BaseContract.
        menuController = activity as BaseContract
        fileRepository = menuController.fileRepository
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pdf_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CircularProgressView>(R.id.progressBar).setColor(menuController.brandColor)
        downloadFileJob = fileRepository.downloadFile(
            arguments!!.getString(PDF_FILE_NAME_EXTRA) ?: "",
            Job(),
            {
                // The body is saved under the fixed name BUSINESS_TERMS_OF_USE_PDF, and the
                // returned path must be non-null or the !! throws.
                val fileResponse = context!!.saveResponseToFile(BUSINESS_TERMS_OF_USE_PDF, it)
                val file = File(fileResponse!!)
                requireView().findViewById<PDFView>(R.id.pdfView)
                    .fromFile(file)
                    .load()
                // MainScope runs on the main dispatcher, so the spinner is hidden on the UI thread
                // whatever thread the callback ran on.
                MainScope().launch {
                    requireView().findViewById<CircularProgressView>(R.id.progressBar).visibility = View.GONE
                }
            },
            { _, _ ->
                MainScope().launch {
                    // On failure both error values are ignored; the spinner is hidden and the PDF
                    // view stays empty.
                    requireView().findViewById<CircularProgressView>(R.id.progressBar).visibility = View.GONE
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume rather than once, so the activity title is reapplied each time this
        // fragment returns to the foreground.
        activity?.title = arguments?.getString(TITLE_EXTRA)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        downloadFileJob?.cancel()
    }

    companion object {
        val TAG: String = PdfViewFragment::class.java.simpleName
        private const val PDF_FILE_NAME_EXTRA = "PDF_FILE_NAME_EXTRA"
        private const val TITLE_EXTRA = "TITLE_EXTRA"

        const val BUSINESS_TERMS_OF_USE_PDF = "businessTermsOfUse.pdf"

        fun newInstance(pdfFileName: String, title: String): PdfViewFragment {
            val fragment = PdfViewFragment()
            val args = Bundle()
            args.putString(PDF_FILE_NAME_EXTRA, pdfFileName)
            args.putString(TITLE_EXTRA, title)
            fragment.arguments = args
            return fragment
        }
    }
}
