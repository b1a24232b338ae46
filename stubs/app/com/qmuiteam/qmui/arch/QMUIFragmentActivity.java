// Stand-in for QMUI's arch module (com.qmuiteam:arch), which no registry reachable here serves.
// BaseActivity uses nothing of it beyond an AppCompat activity that hosts fragments.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public abstract class QMUIFragmentActivity extends AppCompatActivity {
}
