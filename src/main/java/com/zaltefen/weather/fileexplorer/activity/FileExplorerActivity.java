/*
 * Builds a file browser screen. On creation it looks for storage roots under the app's external
 * files directories and shows either a root list fragment, when more than one root is accessible,
 * or one folder fragment for the primary external storage. Folder fragments are tracked in
 * fragmentStack alongside fragment transactions on the same host container, and addFragment and
 * popFragment keep the stack, the container and the title text in step. The write-storage
 * permission is requested after setup: a grant refreshes whichever fragment is showing, and a
 * denial closes the screen.
 */
package com.zaltefen.weather.fileexplorer.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaltefen.datasdk.R;
import com.zaltefen.weather.app.BaseActivity;

import lib.weather.core.explorer.fragment.FolderFragment;
import lib.weather.core.explorer.fragment.RootListFragment;
import lib.weather.core.explorer.widget.ButtonBar;
import lib.weather.core.explorer.widget.Clipboard;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class FileExplorerActivity extends BaseActivity {
public TextView folderNameText;  //显示当前文件夹的名字
public RootListFragment multiStorageFragment=null; //显示手机的多个存储根目录
/**
 * The top of this stack is taken as the folder currently shown; the root list fragment is never
 * pushed here.
 */
public final Stack<FolderFragment> fragmentStack=new Stack<FolderFragment>();//存放每次打开的文件夹
public ButtonBar buttonBarHelper;  //显示底部的按钮栏
public final Clipboard clipboardState=new Clipboard(); //剪贴板

/**
 * 检测路径是否可以访问
 */
public final boolean isAccessible(String path)
{
    // Building a StatFs and reading its block count fails for a path that cannot be queried, and
    // any such exception is reported as false.
    try {
        StatFs stat = new StatFs(path);//获取文件系统的状态信息
        stat.getBlockCount();//获取文件系统中文件系统块的总数
    } catch (Exception ex) {
        return false;
    }

    return true;
}

/**
 * 将文件列表添加到到文件夹栈中，利用事务将文件列表的容器显示
 */
public void addFragment(FolderFragment fragment, boolean addToBackStack)
{
    // The push comes before the commit, so code that peeks the stack sees the new folder at once.
    fragmentStack.push(fragment);//将文件列表片段放入栈中

    //获取片段管理器
    FragmentManager fragmentManager=getSupportFragmentManager();
    //开启事务
    FragmentTransaction transaction=fragmentManager.beginTransaction();
    //添加到事务栈中
    transaction.add(R.id.folder_fragment_host,fragment); //添加文件夹列表片段
    // setupStorage passes false for the single root folder, so that folder is not on the framework
    // back stack.
    if(addToBackStack)
        transaction.addToBackStack(null); //添加事务到事务栈中
    // The commit is allowed to go ahead even after instance state has been saved.
    transaction.commitAllowingStateLoss();//提交事务
    folderNameText.setText(fragment.getTitle());  //获取文件夹列表显示的标题，显示在标题栏
}



public ButtonBar buttonBar(){//获取底部的按钮栏
    return buttonBarHelper;
}
public Clipboard clipboard()
{ return clipboardState;
}


//初始化视图，添加标题栏目
public final void initView(){
    setHeadBarTitle("所有文件");
    getHeadBar().setBackgroundResource(R.color.color_ffffff);
    //显示当前路径
    folderNameText=this.findViewById(R.id.folderName);
    // The button bar is given this same stack instance, so it sees later pushes and pops.
    buttonBarHelper=new ButtonBar(this.findViewById(R.id.mainbuttonbar),this.fragmentStack);//初始化按钮栏
    // This runs after folderNameText is found because setupStorage writes the title.
    setupStorage();//初始化多存储的文件
}

@Override
public void onBackPressed() {
    //判断存放文件路径的栈是否还有文件
    if(fragmentStack.size()>0){
        final FolderFragment current = fragmentStack.peek();//获取栈顶元素
        // If the top folder refuses to navigate back, the press does nothing.
        if(current.canNavigateBack()) { //判断当前片段是否允许返回
            // With a single root, the bottom folder is never popped. For example, with three
            // folders, two presses pop back to the root and the third press finishes.
            if(multiStorageFragment==null)
            {
                if (fragmentStack.size() > 1)
                    popFragment(current);//删除当前的路径
                else
                    finish();  //结束界面
            }
            else {
                popFragment(current);//返回上一级路径

                // With a root list, popping can empty the stack, which leaves the root list
                // visible. The next press then reaches the finish branch.
                if(fragmentStack.isEmpty()) { //判断栈是否为空
                    folderNameText.setText("."); //标题显示为当前
                    buttonBarHelper.updateButtons(0, true, true, true, false);//重置按钮栏状态
                }
                }
            }


    }
    else{
        finish();//栈为空时结束界面
    }
}

@Override
public boolean isHeadBarVisible() {
    return true;
}

@SuppressLint("MissingSuperCall")
@Override
public void onSaveInstanceState(Bundle outState) {

}

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_file_explorer);

    this.initView();//初始化视图，显示标题栏
}

/**
 * 权限请求结果
 */
@Override
public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
{
    // 1000 is the request code used in setupStorage.
    if (requestCode == 1000) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // When a root list exists it is refreshed; otherwise the top folder is refreshed.
            if(multiStorageFragment!=null)
                multiStorageFragment.refresh();//刷新
            else
            fragmentStack.peek().refresh();
        }
        else
            finish();
    }
}

/**
 * 根据手机所有的内、外存路径，得到可用的磁盘
 */
public final String[] getExternalStoragePaths() {
    List<String> result = new ArrayList<String>();//链表容器，储存可用存储的路径

    try {
        //获取所有外部存储上的应用文件目录
        File[] dirs = ContextCompat.getExternalFilesDirs(this, null);
        //应用文件目录的相对路径
        String subPath = String.format("/Android/data/%s/files", this.getPackageName());

        //获取存储的路径，筛选外部可用的存储目录
        for (File dir : dirs) {
            // An entry can be null when that storage is not available.
            if (dir != null) {
                try {
                    String fullPath = dir.getAbsolutePath();//获取当前存储路径
                    if (fullPath.contains(subPath)) {
                        // For example, "/storage/emulated/0/Android/data/<pkg>/files" becomes
                        // "/storage/emulated/0".
                        String path = fullPath.replace(subPath, "");//去除应用目录部分，得到存储根路径
                        if (isAccessible(path)) { //判断此路径是否可以访问
                            result.add(path);//添加到容器中
                        }
                    }
                } catch (Exception ex) {
                    continue;
                }
            }
        }
    }
    catch (Exception ex) {

    }

    // If no path qualifies, a zero-length array is returned rather than null.
    String[] results = new String[result.size()];//存储可用路径
    result.toArray(results);

    return results;
}


/**
 * 初始化存储列表并请求存储权限
 */
public final void setupStorage() {
    String[] roots=getExternalStoragePaths();//获取当前存储路径
    // With zero or one accessible root, the code falls back to the primary external storage
    // directory.
    if(roots.length >1)
    {
        multiStorageFragment=RootListFragment.newInstance(roots);//初始化，存放存储分区的列表
        //获取片段管理器
        FragmentManager fragmentManager=getSupportFragmentManager();
        //开启事务
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.add(R.id.folder_fragment_host,multiStorageFragment); //添加文件夹列表片段
        // The root list goes on the framework back stack but not on fragmentStack.
        transaction.addToBackStack(null); //添加事务到事务栈中
        transaction.commitAllowingStateLoss();//提交事务
        folderNameText.setText("所有文件"); //标题设置为所有文件
    }
    else {
        FolderFragment rootFragment=FolderFragment.newInstance(Environment.getExternalStorageDirectory().getAbsolutePath());//创建外部存储根目录的片段
        addFragment(rootFragment,false);
    }
    //判断是否请求存储的权限
    if(Build.VERSION.SDK_INT >=23)
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1000);

        }

}


/**
 * 弹出并移除栈顶的文件夹片段
 */
public final void popFragment(FolderFragment fragmentToRemove){
    // The stack top is popped whatever is passed in, so callers pass the fragment they just
    // peeked.
    fragmentStack.pop(); //出栈

    FragmentManager fragmentManager=getSupportFragmentManager();
    FragmentTransaction transaction=fragmentManager.beginTransaction();//开启片段管理事务
    transaction.remove(fragmentToRemove);//移除片段
    transaction.commitAllowingStateLoss();

    // When the stack empties, the title is left unchanged here and the caller sets it.
    if(!fragmentStack.isEmpty()){//栈不为空时
        FolderFragment current=fragmentStack.peek(); //栈顶片段
        current.refresh(); //刷新
        folderNameText.setText(current.getTitle());
    }

}


}
