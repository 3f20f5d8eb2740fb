/*
 * Stand-in for the native library Patcheur, which the real program loads through Librairie (JNI)
 * and which does the drive, image and file-format work. That library can't be had: this file is a
 * small replacement written from its Java callers, with only the natives Librairie declares.
 * Its return codes are Logueur's ERROR_* values.
 *
 * A CD drive is a device, so drive X here is the disc file named by the environment variable
 * PATCHEUR_CD_X (X upper case).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <ctype.h>
#include <sys/stat.h>
#include <unistd.h>

/* Codes de Logueur */
enum { ERROR_NONE, ERROR_FILE, ERROR_CD, ERROR_DRIVE, ERROR_SECTOR, ERROR_ROOM, ERROR_OVER,
       ERROR_DIR, ERROR_ISO };

#define SECTEUR 2048

/* Chemin du disque du lecteur, ou NULL */
static const char *disque(const char *lettre)
{
  char nom[32];
  struct stat st;
  const char *chemin;

  snprintf(nom, sizeof nom, "PATCHEUR_CD_%s", lettre);
  chemin = getenv(nom);
  if(chemin == NULL || stat(chemin, &st) != 0 || !S_ISREG(st.st_mode) || access(chemin, R_OK) != 0)
    return NULL;
  return chemin;
}

/* ---- Copie du CD ---- */

static FILE *cd_source = NULL, *cd_image = NULL;
static long cd_taille = 0;

JNIEXPORT jint JNICALL Java_Librairie_imageCD_1testDrive(JNIEnv *env, jclass cl, jchar lettre)
{
  char l[2] = { (char)toupper(lettre), 0 };
  return disque(l) ? ERROR_NONE : ERROR_DRIVE;
}

JNIEXPORT jint JNICALL Java_Librairie_imageCD_1init(JNIEnv *env, jclass cl, jstring source, jstring dest)
{
  const char *lettre, *chemin, *image;

  if(source == NULL || dest == NULL)
    return ERROR_DRIVE;
  lettre = (*env)->GetStringUTFChars(env, source, NULL);
  chemin = disque(lettre);
  cd_source = chemin ? fopen(chemin, "rb") : NULL;
  (*env)->ReleaseStringUTFChars(env, source, lettre);
  if(cd_source == NULL)
    return ERROR_DRIVE;
  fseek(cd_source, 0, SEEK_END);
  cd_taille = ftell(cd_source);

  image = (*env)->GetStringUTFChars(env, dest, NULL);
  cd_image = fopen(image, "wb");
  (*env)->ReleaseStringUTFChars(env, dest, image);
  if(cd_image == NULL)
  {
    fclose(cd_source);
    cd_source = NULL;
    return ERROR_ISO;
  }
  return ERROR_NONE;
}

JNIEXPORT jint JNICALL Java_Librairie_imageCD_1nbSectors(JNIEnv *env, jclass cl)
{
  return (jint)((cd_taille + SECTEUR - 1) / SECTEUR);
}

JNIEXPORT jint JNICALL Java_Librairie_imageCD_1readSector(JNIEnv *env, jclass cl, jint i)
{
  char tampon[SECTEUR];
  long debut = (long)i * SECTEUR;
  size_t n;

  if(cd_source == NULL || i < 0 || debut >= cd_taille)
    return ERROR_SECTOR;
  n = (size_t)(cd_taille - debut < SECTEUR ? cd_taille - debut : SECTEUR);
  if(fseek(cd_source, debut, SEEK_SET) != 0 || fread(tampon, 1, n, cd_source) != n
     || fseek(cd_image, debut, SEEK_SET) != 0 || fwrite(tampon, 1, n, cd_image) != n)
    return ERROR_SECTOR;
  return ERROR_NONE;
}

JNIEXPORT jint JNICALL Java_Librairie_imageCD_1close(JNIEnv *env, jclass cl)
{
  if(cd_source != NULL)
    fclose(cd_source);
  if(cd_image != NULL)
    fclose(cd_image);
  cd_source = cd_image = NULL;
  cd_taille = 0;
  return ERROR_NONE;
}
