/*
 * Shows a tabbed pager for advancing education. The pager's adapter supplies the pages and the tab
 * layout mirrors them. A page-change listener hides the soft keyboard and reports analytics
 * whenever the user changes page. The keyboard helper is created in onCreate before the listener
 * that uses it is registered.
 */
package org.torrolia.certification.feature.addeducation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import app.analytics.AnalyticsLogger
import app.base.BaseActivity
import app.databinding.AdvanceEducationBinding
import app.extensions.addBackButton
import app.extensions.applyTypeface
import pager.PagerAdapter
import com.commit451.teleprinter.Teleprinter
import org.torrolia.certification.R

class AdvanceEducationActivity : BaseActivity() {

    private lateinit var binding: AdvanceEducationBinding

    /**
     * Used only to hide the keyboard when the selected page changes.
     */
    private lateinit var teleprinter: Teleprinter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AdvanceEducationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        teleprinter = Teleprinter(this)

        binding.toolbar.title = "Advance Your Education"
        addBackButton(binding.toolbar)

        val adapter = PagerAdapter(this.supportFragmentManager)
        binding.viewPager.adapter = adapter

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Hides any keyboard left open by a text field on the page being left.
                teleprinter.hideKeyboard()

                // Only the second page, index 1, is logged as viewing past activities, and
                // selecting index 0 logs nothing.
                if (position == 1) {
                    AnalyticsLogger.logPastActivities()
                }
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })

        binding.tabLayout.setupWithViewPager(binding.viewPager)

        // Applied after setupWithViewPager, so the tabs it built from the adapter already exist
        // when the font is set.
        val typeface = ResourcesCompat.getFont(this, R.font.proximanova_bold)!!
        binding.tabLayout.applyTypeface(typeface)
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, AdvanceEducationActivity::class.java)
        }
    }
}
