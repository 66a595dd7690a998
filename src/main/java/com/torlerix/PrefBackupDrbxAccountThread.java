package com.torlerix;

class PrefBackupDrbxAccountThread extends Thread {
    private final PrefBackupDrbx drbx;

    PrefBackupDrbxAccountThread(PrefBackupDrbx _drbx)
      {drbx = _drbx;}

    public void run()
      {
       try
         {
          drbx.accountName = drbx.dropbox.session.b().b;
         }
       catch (com.dropbox.client2.a.a_2 e)
         {
         }

       drbx.handler.sendEmptyMessage(1);
      }
  }
