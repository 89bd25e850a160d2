/*
 * Checks whether a package name appears among the installed packages by listing every installed
 * package and comparing the names. A null or empty name returns false without querying the package
 * manager.
 */
package cn.norralin.ztsdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class PackageUtil
{
    public static boolean isPackageInstalled(Context context, String packageName)
    {

        if (!TextUtils.isEmpty(packageName))
        {
            PackageManager packageManager = context.getPackageManager();
            @SuppressWarnings("deprecation")
            List<PackageInfo> pInfo = packageManager.getInstalledPackages(0);
            List<String> pName = new ArrayList<String>();
            if (pInfo != null)
            {
                for (int i = 0; i < pInfo.size(); i++)
                {
                    String pn = pInfo.get(i).packageName;
                    pName.add(pn);
                }
            }
            // The match is exact and case-sensitive. When the package manager gives a null list,
            // the result is false.
            return pName.contains(packageName);
        }
        else
        {
            return false;
        }
    }
}
