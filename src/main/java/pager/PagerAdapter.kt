package pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.addactivity.AddActivityFragment

/**
 * The two tabs of the education screen: add an activity, and the activities already recorded.
 */
class PagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = 2

    override fun getItem(position: Int): Fragment =
        if (position == 0) AddActivityFragment.newInstance() else PastActivitiesFragment.newInstance()

    override fun getPageTitle(position: Int): CharSequence =
        if (position == 0) "Add Activity" else "Past Activities"
}
