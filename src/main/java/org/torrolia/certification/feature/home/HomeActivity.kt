/*
 * Bottom-navigation home screen that swaps among the dashboard, activities and settings fragments.
 * The starting tab comes from the "nav" extra written by createIntent, which picks the first
 * fragment and checks the matching menu item. Later taps go through the same show methods. Each
 * show method hands FragmentSwitcher a tag and a factory lambda, and the activities and settings
 * methods also log an analytics event.
 */
package org.torrolia.certification.feature.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import activities.ActivitiesFragment
import app.analytics.AnalyticsLogger
import app.base.BaseActivity
import app.certification.CertificationFragment
import app.databinding.HomeBinding
import app.ui.FragmentSwitcher
import org.torrolia.certification.R
import ui.settings.SettingsFragment

class HomeActivity : BaseActivity() {

    private lateinit var binding: HomeBinding

    private var fragmentSwitcher = FragmentSwitcher(R.id.rootFragment)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Defaults to the dashboard when the extra is absent. An intent from createIntent(context,
        // R.id.action_settings) opens settings and checks the settings item.
        val nav = intent.getIntExtra("nav", R.id.action_dashboard)
        when (nav) {
            R.id.action_dashboard -> {
                showDashboard()
            }
            R.id.action_activities -> {
                showActivities()
            }
            R.id.action_settings -> {
                showSettings()
            }
        }

        binding.bottomNavigation.menu.findItem(nav).isChecked = true
        binding.bottomNavigation.setOnNavigationItemSelectedListener { menuItem ->
            onNavigationItemSelected(menuItem)
        }
    }

    private fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_dashboard -> {
                showDashboard()
            }
            R.id.action_activities -> {
                showActivities()
            }
            R.id.action_settings -> {
                showSettings()
            }
        }
        // Returning true tells the bottom navigation to show the tapped item as selected.
        return true
    }

    private fun showActivities() {
        // Looks up an existing fragment by the same "activities" tag used below. If one exists, it
        // is refreshed first. Otherwise the safe cast yields null, refresh is skipped, and the
        // lambda is there to build a new instance.
        val activitiesFragment = supportFragmentManager.findFragmentByTag("activities") as? ActivitiesFragment
        activitiesFragment?.refresh()
        fragmentSwitcher.switchFragment(supportFragmentManager, "activities") { ActivitiesFragment.newInstance() }

        AnalyticsLogger.logBrowseActivities()
    }

    private fun showDashboard() {
        fragmentSwitcher.switchFragment(supportFragmentManager, "dashboard") { CertificationFragment.newInstance() }
    }

    private fun showSettings() {
        fragmentSwitcher.switchFragment(supportFragmentManager, "settings") { SettingsFragment.create() }

        AnalyticsLogger.logSettings()
    }

    companion object {
        fun createIntent(context: Context, nav: Int = R.id.action_dashboard): Intent {
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra("nav", nav)
            return intent
        }
    }
}
