package cn.gov.brinevo.gpcclient.ui.activity

import io.flutter.embedding.android.FlutterFragmentActivity

/**
 * Base of the screens that host the Flutter UI.
 */
open class WrapperFlutterActivity : FlutterFragmentActivity()
