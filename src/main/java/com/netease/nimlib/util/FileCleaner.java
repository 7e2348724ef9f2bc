/*
 * Applies an action to folder entries whose modification time falls in a range. The abstract
 * scanner filters entries and hands each match to onFile; the two public methods supply an action
 * that either adds sizes into the shared totalSize field or deletes the entry. Nothing happens
 * while StorageConfig reports storage disabled.
 */
package com.netease.nimlib.util;

import com.netease.nimlib.util.storage.StorageConfig;

import java.io.File;
import java.util.List;

/**
 * 提供一些列清理文件的公用方法
 */
public class FileCleaner {
  
  /**
   * 文件夹扫描和处理操作
   */
  private static abstract class FileScanner {

    protected long totalSize;
    
    public long getTotalSize() {
      return totalSize;
    }

    public void scan(List<String> folders, long beginTime, long endTime) {
      if (folders == null) {
        return;
      }
      if(!StorageConfig.getInstance().isEnabled()) {
        return;
      }
      // Only direct entries of each folder are visited, subfolders included as entries but not
      // descended into; a folder for which listFiles returns null is skipped.
      for (String dir : folders) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
          continue;
        }
        for (File file : files) {
          long lastModified = file.lastModified();
          // A bound of 0 leaves that side open, and both bounds are inclusive: begin 100 and end
          // 200 keep an entry modified at 200 but drop one at 201.
          if (beginTime != 0 && lastModified < beginTime) {
            continue;
          }
          if (endTime != 0 && lastModified > endTime) {
            continue;
          }
          onFile(file);
        }
      }
    }

    /**
     * 处理给定文件
     *
     * @param file 待处理文件
     */
    protected abstract void onFile(File file);
  }

  /**
   * 计算文件夹大小
   *
   * @param folderList 待统计文件夹列表
   * @param beginTime  起始时间
   * @param endTime    结束时间
   * @return 返回文件总大小值（单位：byte/b）
   */
  public static long sumFileSizes(List<String> folderList, long beginTime, long endTime) {
    FileScanner scanner = new FileScanner() {
      @Override
      protected void onFile(File file) {
        totalSize += file.length(); // 累加文件大小
      }
    };
    scanner.scan(folderList, beginTime, endTime);
    return scanner.getTotalSize();
  }

  /**
   * 删除文件夹中修改时间在给定范围内的文件
   *
   * @param folderList 待清理文件夹列表
   * @param beginTime  起始时间
   * @param endTime    结束时间
   */
  public static void deleteFiles(List<String> folderList, long beginTime, long endTime) {
    FileScanner scanner = new FileScanner() {
      @Override
      protected void onFile(File file) {
        // The result of delete is not checked, so an entry that cannot be removed is passed over
        // silently.
        file.delete();
      }
    };
    scanner.scan(folderList, beginTime, endTime);
  }
}
