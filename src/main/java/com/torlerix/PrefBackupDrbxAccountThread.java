/*
 * Worker that fetches the Dropbox account's display name into drbx.accountName and then sends
 * what=1, which the shown handler treats as a view refresh.
 */
package com.torlerix;

class PrefBackupDrbxAccountThread extends Thread {
    private final PrefBackupDrbx drbx;

    PrefBackupDrbxAccountThread(PrefBackupDrbx _drbx)
      {drbx = _drbx;}

    public void run()
      {
       try
         {
          drbx.accountName = drbx.dropbox.api.accountInfo().displayName;
         }
       catch (com.dropbox.client2.exception.DropboxException e)
         {
         }

       drbx.handler.sendEmptyMessage(1);
      }
  }
