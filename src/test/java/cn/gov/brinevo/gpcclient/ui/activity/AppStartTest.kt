package cn.gov.brinevo.gpcclient.ui.activity

import cn.gov.brinevo.gpcclient.TestSupport
import cn.gov.brinevo.gpcclient.TestSupport.call
import cn.gov.brinevo.gpcclient.TestSupport.sent
import com.example.config.APPConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.PushCallback
import unnamed.PushServiceFactory
import unnamed.StatisticsConfig

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @After
    fun tearDown() = TestSupport.resetLogHelper()

    @Test
    fun launcherStartsMainScreenWithChannelAndInitService() {
        val activity = TestSupport.start().get()

        assertTrue(PushServiceFactory.getInstance().callback is PushCallback)
        assertEquals(APPConfig.getBuildConfig().host + "/", StatisticsConfig.getInstance().baseUrl)
        assertEquals("response", call(activity, "showToast").value)
        assertTrue(sent(activity).isEmpty())
    }
}
